/* Stand-in for the host web UI framework: not the real one. An adapter wraps a base component that can be swapped; it keeps its own listeners. */
package fr.veldafen.natjet.adapter;

import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.behavior.INsCustomPropertiesable;
import fr.veldafen.natjet.behavior.INsHierarchicalComponent;
import fr.veldafen.natjet.event.INsFireableListener;
import fr.veldafen.natjet.event.NsEvent;
import fr.veldafen.natjet.util.NsColor;
import fr.veldafen.natjet.window.NsForm;
import fr.veldafen.natjet.window.NsPane;
import fr.veldafen.natjetinternal.behavior.IPvComponent;
import fr.veldafen.natjetinternal.behavior.IPvGuiElement;
import fr.veldafen.natjetinternal.control.PvComponent;
import fr.veldafen.natjetinternal.event.PvFireable;

import java.util.List;

public abstract class NsAdapter implements INsComponent, IPvGuiElement {

    private final PvFireable fireable = new PvFireable();
    protected PvComponent base;

    protected NsAdapter(PvComponent base, Object container, INsHierarchicalComponent parent) {
        internalSetBaseComponent(base);
        if (parent != null) {
            PvComponent.base(parent).internalAddChild(base);
        } else if (container instanceof NsPane) {
            ((NsPane) container).internalAddComponent(this);
        }
    }

    public IPvComponent getBaseComponent() {
        return base;
    }

    public void internalSetBaseComponent(IPvComponent newBase) {
        if (base != null && base.getAdaptedComponentInstance() == this) {
            base.internalSetAdapter(null);
        }
        base = (PvComponent) newBase;
        base.internalSetAdapter(this);
    }

    public <L extends NsEvent, E extends L> void addFireableListener(Class<E> event, INsFireableListener<L> listener) {
        fireable.add(event, listener);
    }

    public <L extends NsEvent, E extends L> void removeFireableListener(Class<E> event, INsFireableListener<L> listener) {
        fireable.remove(event, listener);
    }

    public List<PvFireable.PvFireableListener<? extends NsEvent, ? extends NsEvent>> getFireableListeners() {
        return fireable.getFireableListeners();
    }

    /** Events fired on the adapter go through its base, which hands them back here. */
    public void generateEvent(NsEvent e) {
        base.generateEvent(e);
    }

    public void internalFire(NsEvent e) {
        fireable.fire(e);
    }

    public boolean isAdapter() {
        return true;
    }

    public boolean isAdapted() {
        return false;
    }

    public NsAdapter getAdaptedComponentInstance() {
        return this;
    }

    public INsHierarchicalComponent getParentComponent() {
        return base.getParentComponent();
    }

    public List<INsComponent> getCtrls() {
        return base.internalGetChildren();
    }

    public String getName() {
        return base.getName();
    }

    public NsForm getParentForm() {
        return base.getParentForm();
    }

    public NsForm getStaticEventForm() {
        return base.getStaticEventForm();
    }

    public void setStaticEventForm(NsForm form) {
        base.setStaticEventForm(form);
    }

    public boolean isNowInitialized() {
        return base.isNowInitialized();
    }

    public void nowInitialized() {
        base.nowInitialized();
    }

    public boolean isNowDeleted() {
        return base.isNowDeleted();
    }

    public void allowNameChange() {
        base.allowNameChange();
    }

    public String getTriggerCheckMessage(boolean check, Object context) {
        return base.getTriggerCheckMessage(check, context);
    }

    public boolean isVisible() {
        return base.isVisible();
    }

    public void setVisible(boolean visible) {
        base.setVisible(visible);
    }

    public boolean isEnabled() {
        return base.isEnabled();
    }

    public void setEnabled(boolean enabled) {
        base.setEnabled(enabled);
    }

    public String getCaption() {
        return (String) base.internalGetProperties().get("Caption");
    }

    public void setCaption(String caption) {
        base.internalGetProperties().put("Caption", caption);
    }

    public String getIcon() {
        return (String) base.internalGetProperties().get("Icon");
    }

    public void setIcon(String icon) {
        base.internalGetProperties().put("Icon", icon);
    }

    public Object getUserData() {
        return base.getUserData();
    }

    public Object getCustomProperty(INsCustomPropertiesable.CustomPropertyKey key) {
        return base.getCustomProperty(key);
    }

    public Object getCustomProperty(String property) {
        return base.getCustomProperty(property);
    }

    public void setCustomProperty(String property, Object value) {
        base.setCustomProperty(property, value);
    }

    public NsColor getBackground() {
        return base.getBackground();
    }

    public void setBackground(NsColor color) {
        base.setBackground(color);
    }

    public NsColor getForeground() {
        return base.getForeground();
    }

    public void setForeground(NsColor color) {
        base.setForeground(color);
    }

    public int getX() {
        return base.getX();
    }

    public void setX(int x) {
        base.setX(x);
    }

    public int getY() {
        return base.getY();
    }

    public void setY(int y) {
        base.setY(y);
    }

    public int getXEnd() {
        return base.getXEnd();
    }

    public int getYEnd() {
        return base.getYEnd();
    }

    public int getWidth() {
        return base.getWidth();
    }

    public void setWidth(int width) {
        base.setWidth(width);
    }

    public int getHeight() {
        return base.getHeight();
    }

    public void setHeight(int height) {
        base.setHeight(height);
    }

    public int getOffsetWidth() {
        return base.getOffsetWidth();
    }

    public int getOffsetHeight() {
        return base.getOffsetHeight();
    }

    public EnhancedAnchorType getHorizontalAnchor() {
        return base.getHorizontalAnchor();
    }

    public void setHorizontalAnchor(EnhancedAnchorType anchor) {
        base.setHorizontalAnchor(anchor);
    }

    public EnhancedAnchorType getVerticalAnchor() {
        return base.getVerticalAnchor();
    }

    public void setVerticalAnchor(EnhancedAnchorType anchor) {
        base.setVerticalAnchor(anchor);
    }
}
