/* Stand-in for the host web UI framework: not the real one. A pane holds components, custom properties and shortcuts. */
package fr.veldafen.natjet.window;

import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.behavior.INsCustomPropertiesable;
import fr.veldafen.natjet.behavior.INsGuiElement;
import fr.veldafen.natjet.behavior.INsHierarchicalComponent;
import fr.veldafen.natjet.event.NsCustomPropertyChangedEvent;
import fr.veldafen.natjet.exception.ENsRuntimeException;
import fr.veldafen.natjet.util.NsColor;
import fr.veldafen.natjetinternal.application.PvHost;
import fr.veldafen.natjetinternal.behavior.IPvGuiElement;
import fr.veldafen.natjetinternal.control.PvComponent;
import fr.veldafen.natjetinternal.control.PvComponentFactory;
import fr.veldafen.tools.sort.SortRectangles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class NsPane extends NsForm implements INsComponentContainer, INsGuiElement, IPvGuiElement {

    private final List<INsComponent> components = new ArrayList<INsComponent>();
    private final Map<String, Object> customProperties = new HashMap<String, Object>();
    private final Map<String, INsComponent> shortCuts = new LinkedHashMap<String, INsComponent>();
    private boolean nowInitialized = false;
    private String styleName;
    private NsColor background, foreground;
    private SortRectangles.OrderAlgorithm orderAlgorithm;

    protected NsPane() {
    }

    protected NsPane(NsLayoutContainer container) {
        super(container);
    }

    public abstract Object getUserData();

    public abstract void setUserData(Object data);

    protected Map<String, Object> loadProperties() {
        return new HashMap<String, Object>();
    }

    protected void buildAllComponents() {
    }

    protected void buildAllDataObjects() {
    }

    /** The host's build of a pane: nothing when loadProperties() is empty. */
    protected void internalBuild(Object userData) {
        Map<String, Object> props = loadProperties();
        if (props == null || props.isEmpty()) {
            return;
        }
        internalInitWindow(props);
        buildAllComponents();
        buildAllDataObjects();
        internalEndBuildWindow();
        setUserData(userData);
    }

    public void internalInitWindow(Map<String, Object> props) {
        formProperties.putAll(props);
        if (props.containsKey("ClientWidth")) {
            setClientWidth(((Number) props.get("ClientWidth")).intValue());
        }
        if (props.containsKey("ClientHeight")) {
            setClientHeight(((Number) props.get("ClientHeight")).intValue());
        }
        if (props.get("StyleName") != null) {
            styleName = props.get("StyleName").toString();
        }
        if (props.get("HorizontalAlignment") instanceof INsAlignable.AlignmentValues) {
            setHorizontalAlignment((INsAlignable.AlignmentValues) props.get("HorizontalAlignment"));
        }
        if (props.get("VerticalAlignment") instanceof INsAlignable.AlignmentValues) {
            setVerticalAlignment((INsAlignable.AlignmentValues) props.get("VerticalAlignment"));
        }
    }

    public void internalEndBuildWindow() {
        nowInitialized = true;
        for (INsComponent comp : components) {
            comp.getBaseComponent().nowInitialized();
        }
    }

    public boolean isNowInitialized() {
        return nowInitialized;
    }

    /** Creates a component by its type name; an "Adapter" is an instance of the class in its AdaptedComponent property. */
    public INsComponent addComponent(INsHierarchicalComponent parentComp, Map<String, Object> loadProperties, String compType) {
        if ("Adapter".equals(compType)) {
            try {
                INsComponent adapter = (INsComponent) ((Class<?>) loadProperties.get("AdaptedComponent"))
                        .getConstructor(NsPane.class, INsHierarchicalComponent.class, Map.class).newInstance(this, parentComp, loadProperties);
                if (nowInitialized) {
                    PvComponent.base(adapter).nowInitialized();
                }
                return adapter;
            } catch (ReflectiveOperationException e) {
                ENsRuntimeException.throwENsError(e);
            }
        }
        PvComponent comp = PvComponentFactory.create(compType, this, loadProperties);
        if (parentComp == null) {
            components.add(comp);
        } else {
            PvComponent.base(parentComp).internalAddChild(comp);
        }
        if (nowInitialized) {
            comp.nowInitialized();
        }
        return comp;
    }

    /** A component created by an adapter of this pane. */
    public void internalAddComponent(INsComponent comp) {
        components.add(comp);
    }

    public INsHierarchicalComponent addHierarchicalComponent(INsHierarchicalComponent parentComp, Map<String, Object> loadProperties, String compType) {
        return (INsHierarchicalComponent) addComponent(parentComp, loadProperties, compType);
    }

    public void endHierarchicalComponent(INsHierarchicalComponent comp, Map<String, Object> loadProperties) {
    }

    public INsComponent addDynamicComponent(INsHierarchicalComponent parentComp, String compType, int x, int y, String name) {
        Map<String, Object> props = new HashMap<String, Object>();
        props.put("Name", name);
        props.put("X", x);
        props.put("Y", y);
        return addComponent(parentComp, props, compType);
    }

    /** Removes the component, closes the forms it holds and marks it deleted. */
    public void removeComponent(INsComponent comp) {
        PvComponent base = PvComponent.base(comp);
        if (!components.remove(comp) && !components.remove(base) && base.getParentComponent() != null) {
            PvComponent.base(base.getParentComponent()).internalRemoveChild(base);
        }
        for (NsForm form : base.internalGetForms()) {
            form.internalForceCloseForm(NsCloseReason.SYSTEM_INTEGRITY);
        }
        base.internalSetDeleted();
    }

    public List<INsComponent> getComponents() {
        return components;
    }

    public INsComponent getComponent(String name) {
        for (INsComponent comp : components) {
            INsComponent found = PvComponent.base(comp).internalFind(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public List<NsForm> internalGetChildForms() {
        List<NsForm> forms = super.internalGetChildForms();
        for (INsComponent comp : components) {
            forms.addAll(PvComponent.base(comp).internalGetForms());
        }
        return forms;
    }

    public void setOrderAlgorithm(SortRectangles.OrderAlgorithm algorithm) {
        this.orderAlgorithm = algorithm;
    }

    public void createCustomProperty(String name) {
        if (!customProperties.containsKey(name)) {
            customProperties.put(name, null);
        }
    }

    public Object getCustomProperty(INsCustomPropertiesable.CustomPropertyKey key) {
        return customProperties.get(key.name());
    }

    public Object getCustomProperty(String name) {
        return customProperties.get(name);
    }

    /** Fires NsCustomPropertyChangedEvent only when the value changes. */
    public void setCustomProperty(String name, Object value) {
        Object old = customProperties.get(name);
        customProperties.put(name, value);
        if (old == null ? value != null : !old.equals(value)) {
            generateEvent(new NsCustomPropertyChangedEvent(this, name, old, value));
        }
    }

    public void addShortCut(String key, INsComponent comp) {
        shortCuts.put(key, comp);
    }

    public void removeShortCuts() {
        shortCuts.clear();
    }

    public Map<String, INsComponent> getShortCuts() {
        return shortCuts;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setBackground(NsColor color) {
        background = color;
    }

    public NsColor getBackground() {
        return background;
    }

    public void setForeground(NsColor color) {
        foreground = color;
    }

    public NsColor getForeground() {
        return foreground;
    }

    public void forceFocus() {
        PvHost.setFocused(this);
    }

    /** The main window when this pane lies in it, else null. */
    public NsMainLayout getMainLayout() {
        for (NsForm f = getParentForm(); f != null; f = f.getParentForm()) {
            if (f instanceof NsMainLayout) {
                return (NsMainLayout) f;
            }
            if (f instanceof NsWindowPane) {
                return null;
            }
        }
        return null;
    }

    /** The nearest window or main window above this pane. */
    public NsForm getSubRootForm() {
        for (NsForm f = getParentForm(); f != null; f = f.getParentForm()) {
            if ((f instanceof NsMainLayout) || (f instanceof NsWindowPane)) {
                return f;
            }
        }
        return null;
    }

    public void setResizedFormEvent(boolean activated) {
        formProperties.put("ResizedFormEvent", activated);
    }
}
