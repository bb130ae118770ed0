/* Stand-in for the host web UI framework: not the real one. The state and event delivery shared by every component. */
package fr.veldafen.natjetinternal.control;

import fr.veldafen.natjet.adapter.NsAdapter;
import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.behavior.INsCustomPropertiesable;
import fr.veldafen.natjet.behavior.INsHierarchicalComponent;
import fr.veldafen.natjet.event.INsCheckFireable;
import fr.veldafen.natjet.event.INsFireableListener;
import fr.veldafen.natjet.event.NsCustomPropertyChangedEvent;
import fr.veldafen.natjet.event.NsEvent;
import fr.veldafen.natjet.util.NsColor;
import fr.veldafen.natjet.window.NsForm;
import fr.veldafen.natjetinternal.application.PvHost;
import fr.veldafen.natjetinternal.behavior.IPvComponent;
import fr.veldafen.natjetinternal.behavior.IPvGuiElement;
import fr.veldafen.natjetinternal.event.PvFireable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PvComponent implements INsComponent, IPvComponent, IPvGuiElement, INsCheckFireable {

    protected final NsForm parentForm;
    protected final Map<String, Object> properties = new HashMap<String, Object>();
    private final Map<String, Object> customProperties = new HashMap<String, Object>();
    private final PvFireable fireable = new PvFireable();
    private final List<INsComponent> children = new ArrayList<INsComponent>();
    private PvComponent parentComponent;
    private NsAdapter adapter;
    private NsForm staticEventForm;
    private boolean nowInitialized, deleted;
    private NsColor background, foreground;
    private EnhancedAnchorType horizontalAnchor = EnhancedAnchorType.BeginFixed, verticalAnchor = EnhancedAnchorType.BeginFixed;

    public PvComponent(NsForm parentForm, Map<String, Object> loadProperties) {
        this.parentForm = parentForm;
        if (loadProperties != null) {
            properties.putAll(loadProperties);
        }
        horizontalAnchor = anchor(properties.get("HorizontalAnchor"));
        verticalAnchor = anchor(properties.get("VerticalAnchor"));
    }

    private static EnhancedAnchorType anchor(Object value) {
        if (value instanceof EnhancedAnchorType) {
            return (EnhancedAnchorType) value;
        }
        return value == null ? EnhancedAnchorType.BeginFixed : EnhancedAnchorType.valueOf(value.toString());
    }

    /** The host-side component behind a component or an adapter. */
    public static PvComponent base(INsComponent comp) {
        return (comp instanceof PvComponent) ? (PvComponent) comp : (PvComponent) comp.getBaseComponent();
    }

    public Map<String, Object> internalGetProperties() {
        return properties;
    }

    protected int intProperty(String name) {
        Object v = properties.get(name);
        return (v instanceof Number) ? ((Number) v).intValue() : 0;
    }

    protected String textProperty(String name) {
        Object v = properties.get(name);
        return v == null ? null : v.toString();
    }

    protected boolean booleanProperty(String name, boolean defaultValue) {
        Object v = properties.get(name);
        return v == null ? defaultValue : (Boolean.TRUE.equals(v) || "true".equals(v));
    }

    /** Copies the state of another component (a menu recreated in the bar keeps what the old one had). */
    public void internalCopyFrom(PvComponent other) {
        properties.putAll(other.properties);
        customProperties.putAll(other.customProperties);
        background = other.background;
        foreground = other.foreground;
        staticEventForm = other.staticEventForm;
    }

    // ---- events

    public <L extends NsEvent, E extends L> void addFireableListener(Class<E> event, INsFireableListener<L> listener) {
        fireable.add(event, listener);
    }

    public <L extends NsEvent, E extends L> void removeFireableListener(Class<E> event, INsFireableListener<L> listener) {
        fireable.remove(event, listener);
    }

    public List<PvFireable.PvFireableListener<? extends NsEvent, ? extends NsEvent>> getFireableListeners() {
        return fireable.getFireableListeners();
    }

    public void setFireableListeners(List<PvFireable.PvFireableListener<? extends NsEvent, ? extends NsEvent>> listeners) {
        fireable.getFireableListeners().clear();
        fireable.getFireableListeners().addAll(listeners);
    }

    /**
     * Delivers the event to this component's listeners, to its adapter's, then to the handler
     * "&lt;name&gt;_&lt;Xxx&gt;Event" of its static event form (its form unless set) when its
     * "&lt;Xxx&gt;Event" property is true.
     */
    public void generateEvent(NsEvent e) {
        if (e.getSource() == null) {
            e.setSource(this);
        }
        fireable.fire(e);
        if (adapter != null) {
            adapter.internalFire(e);
        }
        String name = PvFireable.eventName(e);
        if (PvFireable.isActivated(properties, name)) {
            PvFireable.callHandler(staticEventForm != null ? staticEventForm : parentForm, getName() + "_" + name, e);
        }
    }

    public void sendEvent(NsEvent e) {
        generateEvent(e);
    }

    public boolean isActivatedEvent(Class<? extends NsEvent> event) {
        String name = event.getSimpleName();
        return PvFireable.isActivated(properties, name.startsWith("Ns") ? name.substring(2) : name);
    }

    // ---- identity and hierarchy

    public IPvComponent getBaseComponent() {
        return this;
    }

    public boolean isAdapter() {
        return false;
    }

    public boolean isAdapted() {
        return adapter != null;
    }

    public NsAdapter getAdaptedComponentInstance() {
        return adapter;
    }

    public void internalSetAdapter(NsAdapter adapter) {
        this.adapter = adapter;
    }

    public String getName() {
        return textProperty("Name");
    }

    public void allowNameChange() {
    }

    public NsForm getParentForm() {
        return parentForm;
    }

    public NsForm getStaticEventForm() {
        return staticEventForm;
    }

    public void setStaticEventForm(NsForm form) {
        staticEventForm = form;
    }

    public INsHierarchicalComponent getParentComponent() {
        return (INsHierarchicalComponent) (parentComponent == null ? null
                : (parentComponent.adapter instanceof INsHierarchicalComponent ? parentComponent.adapter : parentComponent));
    }

    public PvComponent internalGetParent() {
        return parentComponent;
    }

    public List<INsComponent> internalGetChildren() {
        return children;
    }

    public void internalAddChild(PvComponent child) {
        child.parentComponent = this;
        children.add(child);
    }

    public void internalRemoveChild(INsComponent child) {
        children.remove(child);
        base(child).parentComponent = null;
    }

    public INsComponent internalFind(String name) {
        if (name.equals(getName())) {
            return adapter != null ? adapter : this;
        }
        for (INsComponent child : children) {
            INsComponent found = base(child).internalFind(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The forms this component holds (a template's form, a tabbed pane's tabs), its children's included. */
    public List<NsForm> internalGetForms() {
        List<NsForm> forms = new ArrayList<NsForm>();
        for (INsComponent child : children) {
            forms.addAll(base(child).internalGetForms());
        }
        return forms;
    }

    public boolean isNowInitialized() {
        return nowInitialized;
    }

    public void nowInitialized() {
        nowInitialized = true;
        for (INsComponent child : children) {
            base(child).nowInitialized();
        }
    }

    public boolean isNowDeleted() {
        return deleted;
    }

    public void internalSetDeleted() {
        deleted = true;
        for (INsComponent child : children) {
            base(child).internalSetDeleted();
        }
    }

    /** A required component left empty gives a message; null means the check passes. */
    public String getTriggerCheckMessage(boolean check, Object context) {
        return null;
    }

    // ---- state

    public boolean isVisible() {
        return booleanProperty("Visible", true);
    }

    public void setVisible(boolean visible) {
        properties.put("Visible", visible);
    }

    public boolean isEnabled() {
        return booleanProperty("Enabled", true);
    }

    public void setEnabled(boolean enabled) {
        properties.put("Enabled", enabled);
    }

    public Object getUserData() {
        return properties.get("UserData");
    }

    public void setUserData(Object data) {
        properties.put("UserData", data);
    }

    public String getStyleName() {
        return textProperty("StyleName");
    }

    public void setStyleName(String styleName) {
        properties.put("StyleName", styleName);
    }

    public void forceFocus() {
        PvHost.setFocused(adapter != null ? adapter : this);
    }

    public Object getCustomProperty(INsCustomPropertiesable.CustomPropertyKey key) {
        return customProperties.get(key.name());
    }

    public Object getCustomProperty(String property) {
        return customProperties.get(property);
    }

    /** Fires NsCustomPropertyChangedEvent only when the value changes. */
    public void setCustomProperty(String property, Object value) {
        Object old = customProperties.get(property);
        customProperties.put(property, value);
        if (old == null ? value != null : !old.equals(value)) {
            generateEvent(new NsCustomPropertyChangedEvent(this, property, old, value));
        }
    }

    public NsColor getBackground() {
        return background;
    }

    public void setBackground(NsColor color) {
        background = color;
    }

    public NsColor getForeground() {
        return foreground;
    }

    public void setForeground(NsColor color) {
        foreground = color;
    }

    // ---- geometry

    public int getX() {
        return intProperty("X");
    }

    public void setX(int x) {
        properties.put("X", x);
    }

    public int getY() {
        return intProperty("Y");
    }

    public void setY(int y) {
        properties.put("Y", y);
    }

    public int getXEnd() {
        return intProperty("XEnd");
    }

    public void setXEnd(int xEnd) {
        properties.put("XEnd", xEnd);
    }

    public int getYEnd() {
        return intProperty("YEnd");
    }

    public void setYEnd(int yEnd) {
        properties.put("YEnd", yEnd);
    }

    public int getWidth() {
        return intProperty("Width");
    }

    public void setWidth(int width) {
        properties.put("Width", width);
    }

    public int getHeight() {
        return intProperty("Height");
    }

    public void setHeight(int height) {
        properties.put("Height", height);
    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public int getOffsetWidth() {
        return properties.containsKey("OffsetWidth") ? intProperty("OffsetWidth") : getWidth();
    }

    public int getOffsetHeight() {
        return properties.containsKey("OffsetHeight") ? intProperty("OffsetHeight") : getHeight();
    }

    public EnhancedAnchorType getHorizontalAnchor() {
        return horizontalAnchor;
    }

    public void setHorizontalAnchor(EnhancedAnchorType anchor) {
        horizontalAnchor = anchor;
    }

    public EnhancedAnchorType getVerticalAnchor() {
        return verticalAnchor;
    }

    public void setVerticalAnchor(EnhancedAnchorType anchor) {
        verticalAnchor = anchor;
    }

    public void setAutoSize(boolean autoSize) {
        properties.put("AutoSize", autoSize);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getName() + "]";
    }
}
