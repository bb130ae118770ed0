/*
 * Runs a content pane that sits inside its own NsdkLayout and joins either a parent pane's layout
 * or the application's list of main panes. The static create method is the usual entry point: it
 * sets a one-shot flag so the constructor defers component building, decides whether the pane
 * floats in a FloatingPane window, and then builds contents and applies visibility. Menus and menu
 * items are recorded in currentMenu and rebuilt into the enclosing main pane's menu container and
 * toolbar by reloadMenuImmediatly, usually through a delayed menu refresh. Child panes can be
 * docked in four border areas, and size and position calls go to the floating window when one
 * exists. Closing runs through LifeCycleState, whose ordinal order drives delayed operations and
 * replayed visibility.
 */
package fr.veldafen.nsdk.window;

import static fr.veldafen.natjetinternal.util.PvPropertiesMapFactory.getBooleanProperty;
import static fr.veldafen.natjetinternal.util.PvPropertiesMapFactory.getEnumProperty;
import static fr.veldafen.natjetinternal.util.PvPropertiesMapFactory.getIntProperty;
import static fr.veldafen.natjetinternal.util.PvPropertiesMapFactory.getObjectProperty;
import static fr.veldafen.natjetinternal.util.PvPropertiesMapFactory.getTextProperty;
import static fr.veldafen.natjetinternal.util.PvPropertiesMapFactory.propertyExist;
import static fr.veldafen.natjetinternal.util.PvPropertiesMapFactory.setCompProperty;

import fr.veldafen.copyright.NsCopyright;
import fr.veldafen.internaltools.lang.JavaUtils;
import fr.veldafen.natjet.adapter.NsAdapter;
import fr.veldafen.natjet.application.NsAppInstance;
import fr.veldafen.natjet.application.NsGUIFactory;
import fr.veldafen.natjet.behavior.INsAutoCheckable;
import fr.veldafen.natjet.behavior.INsCaptionable;
import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.behavior.INsExecutable;
import fr.veldafen.natjet.behavior.INsFocusIndexable;
import fr.veldafen.natjet.behavior.INsFormSelector;
import fr.veldafen.natjet.behavior.INsHierarchicalComponent;
import fr.veldafen.natjet.behavior.INsLimitable;
import fr.veldafen.natjet.behavior.INsNameable;
import fr.veldafen.natjet.behavior.INsOrientable;
import fr.veldafen.natjet.behavior.INsStyleable;
import fr.veldafen.natjet.control.INsAdapter;
import fr.veldafen.natjet.control.INsMenuExtra;
import fr.veldafen.natjet.control.INsMenuItemExtra;
import fr.veldafen.natjet.control.INsSlider;
import fr.veldafen.natjet.control.INsTemplate;
import fr.veldafen.natjet.event.INsApplicationFireableListener;
import fr.veldafen.natjet.event.INsChangedFireable;
import fr.veldafen.natjet.event.INsCheckFireable;
import fr.veldafen.natjet.event.INsFireableListener;
import fr.veldafen.natjet.event.INsFormFireableListener;
import fr.veldafen.natjet.event.INsLostFocusFireable;
import fr.veldafen.natjet.event.NsActivateFormEvent;
import fr.veldafen.natjet.event.NsChangedEvent;
import fr.veldafen.natjet.event.NsCheckEvent;
import fr.veldafen.natjet.event.NsClosedFormEvent;
import fr.veldafen.natjet.event.NsDelayedOperationEvent;
import fr.veldafen.natjet.event.NsDisplayedFormEvent;
import fr.veldafen.natjet.event.NsEvent;
import fr.veldafen.natjet.event.NsHelpFormEvent;
import fr.veldafen.natjet.event.NsLostFocusEvent;
import fr.veldafen.natjet.event.NsResizedFormEvent;
import fr.veldafen.natjet.event.NsShortCutFormEvent;
import fr.veldafen.natjet.event.NsUserEvent;
import fr.veldafen.natjet.exception.ENsControlException;
import fr.veldafen.natjet.exception.ENsRuntimeException;
import fr.veldafen.natjet.exception.ENsUnableToRemoveForm;
import fr.veldafen.natjet.util.NsColor;
import fr.veldafen.natjet.util.NsInternalOnly;
import fr.veldafen.natjet.util.NsTools;
import fr.veldafen.natjet.window.INsAlignable;
import fr.veldafen.natjet.window.INsMenuContainer;
import fr.veldafen.natjet.window.INsResizeable;
import fr.veldafen.natjet.window.NsContentPane;
import fr.veldafen.natjet.window.NsEmptyLayout;
import fr.veldafen.natjet.window.NsForm;
import fr.veldafen.natjet.window.NsLayoutContainer;
import fr.veldafen.natjet.window.NsMainLayout;
import fr.veldafen.natjet.window.NsPane;
import fr.veldafen.natjet.window.NsRootLayout;
import fr.veldafen.natjet.window.NsTabbedPaneLayout;
import fr.veldafen.natjet.window.NsTemplateLayout;
import fr.veldafen.natjet.window.NsWindowPane;
import fr.veldafen.natjetinternal.application.PvAppInstance;
import fr.veldafen.natjetinternal.behavior.IPvComponent;
import fr.veldafen.natjetinternal.behavior.IPvFormSelector;
import fr.veldafen.natjetinternal.behavior.IPvHierarchicalComponent;
import fr.veldafen.natjetinternal.behavior.PvWidget;
import fr.veldafen.natjetinternal.control.IPvMenuExtra;
import fr.veldafen.natjetinternal.control.IPvMenuItemExtra;
import fr.veldafen.natjetinternal.control.IPvTemplate;
import fr.veldafen.natjetinternal.control.PvMenuExtra;
import fr.veldafen.natjetinternal.control.PvMenuItemExtra;
import fr.veldafen.natjetinternal.event.PvFireable;
import fr.veldafen.natjetinternal.util.PvPropertiesMapFactory;
import fr.veldafen.natjetinternal.window.PvForm;
import fr.veldafen.nsdk.application.NsdkAppInstance;
import fr.veldafen.nsdk.control.NsdkMenu;
import fr.veldafen.nsdk.control.NsdkMenuItem;
import fr.veldafen.nsdk.control.NsdkToolbarItemModel;
import fr.veldafen.nsdk.control.NsdkWindowsMenu;
import fr.veldafen.nsdk.util.NsdkColor;
import fr.veldafen.nsdk.util.NsdkContextMenu;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A content pane that also acts as menu container and captionable. Each instance owns an
 * NsdkLayout built by createLayoutContainer before the superclass constructor runs, and most
 * geometry, visibility and menu calls are routed through that layout, the enclosing main pane or
 * the floating window.
 */
@NsCopyright
public class NsdkPane extends NsContentPane implements INsMenuContainer, INsCaptionable {

    private static final Log logger = LogFactory.getLog(NsdkPane.class);

    /**
     * Key of a one-shot flag in the private application data. create sets it, and privateInitForm
     * reads and clears it, so the constructor applies window properties but leaves component
     * building to the second buildAllNsdkPaneContents call made by create.
     */
    private static String BuildContentsDelayed = "NsdkPaneBuildContentsDelayed";
    /**
     * Key of a one-shot Boolean in the private application data, consumed by
     * createLayoutContainer. create fills it from the project parameter named after the pane class
     * plus this key; a false value makes the layout ignore its five-area facility.
     */
    private static String AttachChildWindow = "NsdkPaneAttachChildWindow";

    /**
     * Style names applied to the floating window by updateStyleBorder, one per BorderType value.
     */
    private static String BorderSizeStyleName = "BorderSize";
    private static String BorderDialogStyleName = "BorderDialog";
    private static String BorderThinStyleName = "BorderThin";

    /**
     * Moved only by setLifeCycleState, which normally lets the ordinal grow and runs any delayed
     * operations registered for the state reached.
     */
    private LifeCycleState lifeCycleState = LifeCycleState.Uncreated;
    /**
     * Operations waiting for a lifecycle state; created lazily and set back to null once emptied,
     * so null means none are pending.
     */
    private List<LifeCycleDelayedOperation> delayeds = null;

    private String caption = null;
    private boolean titleVisible = true;
    private boolean quitOnClose = false;
    /**
     * Requested visibility. It is stored even before the pane is opened, and setLifeCycleState
     * replays it when the state first reaches Opened.
     */
    private boolean visible = false;
    /**
     * Border area this pane is docked in, or null when it is not attached to a parent pane.
     */
    private AttachChildPosition position = null;
    /**
     * Set by internalEndBuildWindow. Until then setVisible ignores calls, display returns null and
     * the displayed-form listener does not reload the menu.
     */
    private boolean propertiesLoaded = false;

    private boolean maximizable = false;
    private boolean minimizable = false;
    /**
     * Stored size state; Restore is never stored here. While floating, getSizeState reads the
     * window instead of this field.
     */
    private NsWindowPane.SizeStateType sizeState = NsWindowPane.SizeStateType.Original;
    private NsdkPosAndSizeType nsdkPosAndSize = NsdkPosAndSizeType.Undefined;
    /**
     * When false, attachChildWindow converts the child's component anchors to BeginFixed before
     * docking it.
     */
    private boolean sizeRedraw = true;
    /**
     * True only for a pane created with neither an enclosing pane nor an enclosing empty layout;
     * such panes register themselves as main panes.
     */
    private boolean mainPane = false;
    private NsdkLayout enclosingLayout = null;
    private NsdkPane parentPane = null;
    /**
     * True when the parent pane is an NsdkMdiPane; caption, visibility and closing are then
     * delegated to that parent.
     */
    private boolean mdiChild = false;

    private boolean toolbarVisible = false;
    /**
     * Subtracted from client heights computed by getClientHeight and used as the toolbar's
     * preferred height on menu reload.
     */
    private int toolbarHeight = 0;
    private boolean statusbarVisible = false;
    private boolean menuVisible = false;
    /**
     * Handed to the enclosing main pane's toolbar on each menu rebuild and cleared when
     * ParseSetClosedFormFlag marks the pane closed.
     */
    private List<INsFireableListener> toolbarListeners = new ArrayList<INsFireableListener>();
    /**
     * The same list instance is stored as a custom property during init, so listeners added later
     * are visible through that property.
     */
    private List<INsFireableListener<NsUserEvent>> checkControlsListeners = new ArrayList<INsFireableListener<NsUserEvent>>();

    /**
     * A non-null, non-empty control name makes internalManageShortCut register Enter and Return
     * (or Escape for escapeControl) shortcuts.
     */
    private String enterControl = null;
    private String escapeControl = null;

    /**
     * Slider components created by the Nsdk scrollbar setters; a non-null value is what marks the
     * scrollbar as enabled.
     */
    private INsSlider horizontalScrollbar = null;
    private INsSlider verticalScrollbar = null;

    private scrollFireable horizontalScrollbarListener = null;
    private scrollFireable verticalScrollbarListener = null;

    /**
     * Only stored by their setters; internalInitWindow reads the matching properties straight from
     * the property map instead.
     */
    private boolean styleHorizontalScrollbarEnabled = false;
    private boolean styleVerticalScrollbarEnabled = false;

    private boolean borderResizeEnabled = true;
    /**
     * Turned into a style name on the floating window only; embedded panes do not use it.
     */
    private BorderType borderType = BorderType.Thin;

    /**
     * Window that hosts this pane when it floats. It is set by create and cleared by
     * FloatingPane.internalForceCloseForm and by attachChildWindow.
     */
    public FloatingPane floatingParent = null;
    /**
     * Set by create from the modal, secondary and floating decisions; getMenuContainer and
     * setMenuVisible combine them to pick the menu owner.
     */
    public boolean floatingPane = false;
    public boolean modalPane = false;
    public boolean secondaryPane = false;

    /**
     * Created lazily by createWindowsMenu; addComponent compares new parents against it to keep
     * the end marker item last.
     */
    private INsMenuExtra windowsMenu = null;
    public boolean windowsInContextMenu = false;
    /**
     * End marker item of the windows menu; markWindowsMenuItemEnd removes and recreates it after
     * each new entry.
     */
    private INsMenuItemExtra windowsMenuItemEnd = null;

    /**
     * Floating children ordered by activation: ActivateWindow moves the activated pane to the end,
     * while unsortedFloatingChildren keeps the order in which they were shown.
     */
    public List<NsdkPane> floatingChildren = new ArrayList<NsdkPane>();
    public List<NsdkPane> unsortedFloatingChildren = new ArrayList<NsdkPane>();

    /**
     * Optional veto consulted by CloseFormTerminateProcessListener when this pane or a form
     * containing it is being terminated.
     */
    public NsdkCloseFormTerminateListener closeFormTerminateListener = null;

    public boolean checkMode = false;
    public NsdkLostFocusForCheckListener lostFocusForCheckListener = null;
    public INsComponent lastKnownCtrlFocus = null;

    /**
     * Filled by recordDetails for every component added through this pane; a new map is created on
     * each init.
     */
    public Map<INsComponent, ComponentDetails> componentsDetails = null;

    /**
     * Last client size requested through the public setters. adaptClientSize and adaptSize restore
     * these after internal resizing, so they keep the user's request rather than computed sizes.
     */
    public int userClientWidth = 0;
    public int userClientHeight = 0;

    /**
     * Outer size passed to setWidth, setHeight or setSize while the pane floats; attachChildWindow
     * reapplies it when the pane is docked and loses its decoration.
     */
    public int withoutFloatingDecorationClientWidth = 0;
    public int withoutFloatingDecorationClientHeight = 0;

    /**
     * Design size taken from the ClientWidth and ClientHeight properties, defaulting to 100 when
     * those are absent.
     */
    public int designClientWidth = 100;
    public int designClientHeight = 100;

    public NsdkContextMenu.NsdkEnableContextMenuListener enableContextMenuListener = null;

    /**
     * Name given to the floating window and to its template container. createLayoutContainer and
     * getFloatingPane recognise a floating host by this name.
     */
    public static final String FloatingPaneId = "FloatingPane";

    /**
     * Keys that internalInitWindow reads from the component property map; the scrollbar keys also
     * choose the alignment preset applied before the superclass reads the map.
     */
    public enum properties implements PvPropertiesMapFactory.PropertyKey {

        EnterControl,
        EscapeControl, NsdkHorizontalScrollbarEnabled,
        NsdkVerticalScrollbarEnabled,
        StyleHorizontalScrollbarEnabled,
        StyleVerticalScrollbarEnabled,
        BorderResizeEnabled,
        TitleVisible,
        QuitOnClose,
        Maximizable,
        Minimizable,
        SizeState,
        NsdkPosAndSize,
        SizeRedraw,
        Border
    }

    /**
     * Mapped to style names by updateStyleBorder; a null border falls back to the default style.
     */
    public enum BorderType {

        Thin, Dialog, Size
    }

    public enum NsdkPosAndSizeType {

        Undefined, ShellPosition, ShellPosAndSize
    }

    /**
     * Per-component data recorded when a component is added; defaultVerticalAnchor is true when
     * the load properties carried no VerticalAnchor.
     */
    public static class ComponentDetails implements Serializable {

        public boolean defaultVerticalAnchor;
    }

    /**
     * Order matters: setLifeCycleState and isLifeCycleState compare ordinals, and every state from
     * ToBeClosed onward is a closing state. For example isLifeCycleState(Created) holds in
     * Created, InitReady, InitToBeRefired and Opened but turns false from ToBeClosed on.
     */
    public enum LifeCycleState {

        Uncreated, Created, InitReady, InitToBeRefired, Opened, ToBeClosed, WillBeClosed, NatJetClosing, NatStarTerminateDone, NatStarClosed, NatJetClosed;
    }

    /**
     * Used by create when the class has a public no-argument constructor; internalInitForm must
     * then be called to give the pane its layout and contents.
     */
    @NsInternalOnly
    public NsdkPane() {
    }

    @NsInternalOnly
    public NsdkPane(NsLayoutContainer parent)
            throws ENsUnableToRemoveForm {

        this(parent, null);
    }

    /**
     * createLayoutContainer runs before the superclass constructor, so the superclass receives the
     * new NsdkLayout container rather than the caller's parent, and privateInitForm then wires the
     * pane into the pane hierarchy.
     */
    @NsInternalOnly
    public NsdkPane(NsLayoutContainer parent, Object initUserData)
            throws ENsUnableToRemoveForm {

        super(createLayoutContainer(parent), initUserData, false);
        privateInitForm(parent, initUserData, false);
    }

    /**
     * Shared init for both construction paths. It consumes the deferred-build flag, records the
     * main pane, links the pane to its layout and parent pane, installs the form listener and the
     * four area slots, and applies window properties, building components unless building was
     * deferred.
     */
    private void privateInitForm(NsLayoutContainer parent, Object initUserData, boolean removeOther)
            throws ENsUnableToRemoveForm {

        setOrderAlgorithm(NsdkAppInstance.getDefaultFocusChainAlgorithm());

        boolean buildComponentDelayed = false;
        // The flag is cleared right away so only the pane currently being created sees it; panes
        // built later by the same thread start with it absent.
        if (NsdkAppInstance.getActive().getPrivateAppInstance().getData(BuildContentsDelayed) != null) {
            buildComponentDelayed = true;
            NsdkAppInstance.getActive().getPrivateAppInstance().setData(BuildContentsDelayed, null);
        }

        createCustomProperty("_CheckControlsListenersProperty");
        setCustomProperty("_CheckControlsListenersProperty", checkControlsListeners);

        // The first pane to initialise becomes the application-wide main pane if none is set.
        if (getMainPane() == null) {
            setMainPane(this);
        }

        componentsDetails = new HashMap<INsComponent, ComponentDetails>();

        // The control id maps must exist before component building, which may register controls.
        initCtrl();

        // The container came from createLayoutContainer, so its enclosing empty layout is the
        // NsdkLayout made for this pane.
        enclosingLayout = (NsdkLayout) NsdkLayout.getEnclosingEmptyLayout(getContainer(), false);
        enclosingLayout.setNsdkPane(this);
        // Looked up from the caller's parent, traversing control layouts, so a pane nested in a
        // control still finds the pane around it.
        parentPane = getEnclosingNsdkPane(parent, true);

        if (parentPane != null) {
            mdiChild = parentPane instanceof NsdkMdiPane;
            // Joins the parent's layout with the visibility requested so far; the field is still
            // false at this stage.
            parentPane.getNsdkLayout().add(this, visible);
        } else {
            // With no enclosing pane and no enclosing empty layout the pane is top-level and is
            // registered as a main pane.
            if (NsdkLayout.getEnclosingEmptyLayout(parent, true) == null) {
                mainPane = true;
                NsdkAppInstance.addMainPane(this, visible);
            }
        }

        // Kept true while the pane lives; closeForm and finalizeClose switch it off only around
        // their superclass calls, and internalForceCloseForm switches it off for good.
        setKeepOpened(true);

        NsdkFormListener listener = new NsdkFormListener();
        addFireableListener(NsDisplayedFormEvent.class, listener);
        addFireableListener(NsShortCutFormEvent.class, listener);

        // One entry for each AttachChildPosition, so getChildWindow and the separator setters find
        // a slot for every non-null position.
        areas = new HashMap<AttachChildPosition, AreaParameters>(4);
        areas.put(AttachChildPosition.TopArea, new AreaParameters());
        areas.put(AttachChildPosition.BottomArea, new AreaParameters());
        areas.put(AttachChildPosition.LeftArea, new AreaParameters());
        areas.put(AttachChildPosition.RightArea, new AreaParameters());

        // A free-standing pane reports its client size; attachChildWindow turns this off while
        // docked and detachChildWindow turns it back on.
        getFactoryForm().reportClientSize(true);

        NsdkColor.managePane(this);

        // Called with fromConstructor true so window properties are applied now, whether or not
        // components are built now.
        buildAllNsdkPaneContents(true, buildComponentDelayed);
    }

    /**
     * Init path for panes made with the no-argument constructor. The checked ENsUnableToRemoveForm
     * is handed to JavaUtils.hideAndThrowCheckedException instead of being declared.
     */
    @NsInternalOnly
    @Override
    public void internalInitForm(NsLayoutContainer parent, Object initUserData, boolean removeOther) {
        try {
            super.internalInitForm(createLayoutContainer(parent), initUserData, removeOther);
            privateInitForm(parent, initUserData, removeOther);
        } catch (ENsUnableToRemoveForm e) {
            JavaUtils.hideAndThrowCheckedException(e);
        }
    }

    @NsInternalOnly
    public void internalInitForm(final NsLayoutContainer parent, final Object initUserData) {
        internalInitForm(parent, initUserData, false);
    }

    protected void buildAllContents() {
    }

    /**
     * Reads the property map and, if the pane is not yet initialised, applies window properties
     * (from the constructor only), builds components and data objects, ends the build and attaches
     * context menus. An empty map ends the method at once; the second call made by create skips
     * the window properties already applied.
     */
    private void buildAllNsdkPaneContents(boolean fromConstructor, boolean buildComponentDelayed) {

        Map<String, Object> properties = loadProperties();

        if (properties.size() == 0) {
            return;
        }

        if (!isNowInitialized()) {
            if (fromConstructor) {
                internalInitWindow(properties);
            }

            // With a deferred build the pane stays uninitialised, so the later call from create
            // passes the isNowInitialized check and builds the components.
            if (buildComponentDelayed) {
                return;
            }

            buildAllComponents();

            // Data objects are not built in GUI builder mode.
            if (!NsGUIFactory.isGUIBuilderMode()) {
                buildAllDataObjects();
            }

            internalEndBuildWindow();

            NsdkContextMenu.manageContextMenuForComponents(this);

        }
    }

    /**
     * Builds the NsdkLayout a new pane lives in and returns its visible container. The flags and
     * host depend on the attach setting, on whether the parent is a floating window, a template or
     * tab layout, another pane, or nothing, in which case the main layout hosts it.
     */
    private static NsLayoutContainer createLayoutContainer(final NsLayoutContainer parent) {

        int optimize = NsdkLayout.FullLayoutFacilities;

        // A value set by create takes precedence and is cleared after one use; without it the
        // global attach setting decides. For example a stored false, or no value with the setting
        // off, both add Ignore5AreasLayoutFacility.
        Boolean attachchildwindow = (Boolean) NsdkAppInstance.getActive().getPrivateAppInstance().getData(AttachChildWindow);

        if (attachchildwindow != null) {
            NsdkAppInstance.getActive().getPrivateAppInstance().setData(AttachChildWindow, null);
            if (!attachchildwindow) {
                optimize = optimize | NsdkLayout.Ignore5AreasLayoutFacility;
            }
        }
        else if (!NsdkAppInstance.isAttachChildWindowActivated()) {
            optimize = optimize | NsdkLayout.Ignore5AreasLayoutFacility;
        }

        // Outside GUI builder mode the main layout is created on demand around the main window's
        // container, because the top-level case below hosts panes in it.
        if (!NsGUIFactory.isGUIBuilderMode() && NsdkAppInstance.getMainLayout() == null) {
            NsdkAppInstance.setMainLayout(new NsEmptyLayout(NsAppInstance.getActive().getMainWindow().getLayoutContainer()));
        }

        // The parent is the template container named FloatingPaneId, so the pane is hosted there
        // without the main-layout facility.
        if ((parent != null) && (FloatingPaneId == parent.getName())) {
            return new NsdkLayout(parent, optimize | NsdkLayout.IgnoreMainLayoutFacility).getLayoutContainer(true);
        }

        // Panes inside templates or tab pages skip the main-layout facility; inside an
        // NsdkTemplate adapter they also skip the five-area facility.
        if ((parent != null) && (parent.getParentLayout() instanceof NsTemplateLayout || parent.getParentLayout() instanceof NsTabbedPaneLayout)) {
            optimize |= NsdkLayout.IgnoreMainLayoutFacility;
            if (parent.getParentLayout() instanceof NsTemplateLayout) {
                NsAdapter adapter = ((NsTemplateLayout) parent.getParentLayout()).getParent().getAdaptedComponentInstance();
                if ((adapter != null) && "NsdkTemplate".equals(adapter.getClass().getSimpleName())) {
                    optimize |= NsdkLayout.Ignore5AreasLayoutFacility;
                }
            }
            return new NsdkLayout(parent, optimize).getLayoutContainer(true);
        }

        NsdkPane paneParent = NsdkPane.getEnclosingNsdkPane(parent, false);
        if (paneParent != null) {

            // A nested pane is hosted in the parent pane's layout container obtained with false,
            // the same container attachChildWindow docks children into.
            NsLayoutContainer trueParent = paneParent.getLayoutContainer(false);
            return new NsdkLayout(trueParent, optimize | NsdkLayout.IgnoreMainLayoutFacility).getLayoutContainer(true);
        }
        else {
            // Top-level panes go under the main layout's container obtained with false.
            return new NsdkLayout(NsdkAppInstance.getMainLayout().getLayoutContainer(false), optimize).getLayoutContainer(true);
        }
    }

    /**
     * Presets stack-layout and alignment entries in the map before the superclass reads it, then
     * applies this class's own properties through their setters.
     */
    @Override
    public void internalInitWindow(Map<String, Object> componentProperties) {

        setCompProperty(componentProperties, privateProperties.SWTStackLayout, false);

        // Horizontal alignment is forced to FillNoScroll unless the style scrollbar is on and the
        // Nsdk scrollbar is not. For example StyleHorizontalScrollbarEnabled true with
        // NsdkHorizontalScrollbarEnabled absent leaves the map's alignment untouched.
        if (((propertyExist(componentProperties, properties.NsdkHorizontalScrollbarEnabled)) && (getBooleanProperty(componentProperties, properties.NsdkHorizontalScrollbarEnabled))) || (!propertyExist(componentProperties, properties.StyleHorizontalScrollbarEnabled)) || (!getBooleanProperty(componentProperties, properties.StyleHorizontalScrollbarEnabled))) {
            setCompProperty(componentProperties, INsAlignable.properties.HorizontalAlignment, INsAlignable.AlignmentValues.FillNoScroll);
        }
        if (((propertyExist(componentProperties, properties.NsdkVerticalScrollbarEnabled)) && (getBooleanProperty(componentProperties, properties.NsdkVerticalScrollbarEnabled))) || (!propertyExist(componentProperties, properties.StyleVerticalScrollbarEnabled)) || (!getBooleanProperty(componentProperties, properties.StyleVerticalScrollbarEnabled))) {
            setCompProperty(componentProperties, INsAlignable.properties.VerticalAlignment, INsAlignable.AlignmentValues.FillNoScroll);
        }

        super.internalInitWindow(componentProperties);

        // Design size comes from the same ClientWidth and ClientHeight properties the superclass
        // has just used.
        if (propertyExist(componentProperties, INsResizeable.properties.ClientWidth)) {
            this.setInternalDesignClientWidth(getIntProperty(componentProperties, INsResizeable.properties.ClientWidth));
        }
        if (propertyExist(componentProperties, INsResizeable.properties.ClientHeight)) {
            this.setInternalDesignClientHeight(getIntProperty(componentProperties, INsResizeable.properties.ClientHeight));
        }

        if (propertyExist(componentProperties, INsCaptionable.properties.Caption)) {
            setCaption(getTextProperty(componentProperties, INsCaptionable.properties.Caption));
        }

        if (propertyExist(componentProperties, properties.TitleVisible)) {
            setTitleVisible(getBooleanProperty(componentProperties, properties.TitleVisible));
        }

        if (propertyExist(componentProperties, properties.QuitOnClose)) {
            setQuitOnClose(getBooleanProperty(componentProperties, properties.QuitOnClose));
        }

        if (propertyExist(componentProperties, properties.EnterControl)) {
            setEnterControl(getTextProperty(componentProperties, properties.EnterControl));
        }
        if (propertyExist(componentProperties, properties.EscapeControl)) {
            setEscapeControl(getTextProperty(componentProperties, properties.EscapeControl));
        }

        // The scrollbar setters add slider components, so they run after the superclass has set up
        // the window.
        if (propertyExist(componentProperties, properties.NsdkHorizontalScrollbarEnabled)) {
            setNsdkHorizontalScrollbarEnabled(getBooleanProperty(componentProperties, properties.NsdkHorizontalScrollbarEnabled));
        }

        if (propertyExist(componentProperties, properties.NsdkVerticalScrollbarEnabled)) {
            setNsdkVerticalScrollbarEnabled(getBooleanProperty(componentProperties, properties.NsdkVerticalScrollbarEnabled));
        }

        if (propertyExist(componentProperties, properties.BorderResizeEnabled)) {
            setBorderResizeEnabled(getBooleanProperty(componentProperties, properties.BorderResizeEnabled));
        }

        if (propertyExist(componentProperties, properties.Minimizable)) {
            setMinimizable(getBooleanProperty(componentProperties, properties.Minimizable));
        }

        if (propertyExist(componentProperties, properties.Maximizable)) {
            setMaximizable(getBooleanProperty(componentProperties, properties.Maximizable));
        }

        // Called before create has set a floating window, so this takes the non-floating branch of
        // setSizeState.
        if (propertyExist(componentProperties, properties.SizeState)) {
            setSizeState((NsWindowPane.SizeStateType) getEnumProperty(componentProperties, properties.SizeState, NsWindowPane.SizeStateType.class));
        }

        if (propertyExist(componentProperties, properties.NsdkPosAndSize)) {
            setNsdkPosAndSize((NsdkPosAndSizeType) getEnumProperty(componentProperties, properties.NsdkPosAndSize, NsdkPosAndSizeType.class));
        }

        if (propertyExist(componentProperties, properties.SizeRedraw)) {
            setSizeRedraw(getBooleanProperty(componentProperties, properties.SizeRedraw));
        }

        if (propertyExist(componentProperties, properties.Border)) {
            setBorder((BorderType) getEnumProperty(componentProperties, properties.Border, BorderType.class));
        }

    }

    public void setEnterControl(String enterControl) {
        this.enterControl = enterControl;
    }

    public String getEnterControl() {
        return enterControl;
    }

    public void setEscapeControl(String escapeControl) {
        this.escapeControl = escapeControl;
    }

    public String getEscapeControl() {
        return escapeControl;
    }

    public boolean isCheckMode() {
        return checkMode;
    }

    /**
     * Adds the lost-focus check listener to eligible components when check mode turns on and
     * removes it when it turns off; repeating the same mode does nothing because the listener
     * field tracks what is installed.
     */
    public void setCheckMode(boolean checkMode) {
        if (checkMode && (lostFocusForCheckListener == null)) {
            lostFocusForCheckListener = new NsdkLostFocusForCheckListener();
            (new NsdkManageLostFocusListener(this, lostFocusForCheckListener, true)).startProcess();
        } else if ((!checkMode) && (lostFocusForCheckListener != null)) {
            (new NsdkManageLostFocusListener(this, lostFocusForCheckListener, false)).startProcess();
            lostFocusForCheckListener = null;
        }

        this.checkMode = checkMode;
    }

    /**
     * When an eligible component loses focus and its base component reports a non-null check
     * message, focus is forced back to that component.
     */
    private static class NsdkLostFocusForCheckListener implements INsFireableListener, Serializable {

        public void triggerEvent(NsEvent e) {
            if ((e instanceof NsLostFocusEvent) && (e.getSource() instanceof INsFocusIndexable)) {
                INsComponent component = (INsComponent) e.getSource();
                // Acts on the adapter or on a component that is not adapted, and skips adapted
                // components.
                if (component.isAdapter() || (!component.isAdapted())) {
                    String checkMessage = component.getBaseComponent().getTriggerCheckMessage(true, null);
                    if (checkMessage != null) {
                        ((INsFocusIndexable) component).forceFocus();
                    }
                }
            }
        }
    }

    /**
     * Hierarchy walk that adds or removes the check listener on components that fire lost-focus
     * events and are either auto-checkable or have check events activated, limited to adapters and
     * non-adapted components.
     */
    private class NsdkManageLostFocusListener extends PvForm.NsParseFormHierarchyListener {

        INsFireableListener listener;
        boolean add;

        public NsdkManageLostFocusListener(NsForm form, INsFireableListener listener, boolean add) {
            super(form);
            this.listener = listener;
            this.add = add;
        }

        public boolean parseComponent(INsComponent component, boolean init, int level) {
            // Registration happens in the init pass of the walk, which returns true there; the
            // other pass defers to the superclass.
            if (init) {
                if ((component instanceof INsLostFocusFireable) && ((component instanceof INsAutoCheckable) || ((component instanceof INsCheckFireable) && ((INsCheckFireable) component).isActivatedEvent(NsCheckEvent.class))) && (component.isAdapter() || (!component.isAdapted()))) {
                    if (add) {
                        ((INsLostFocusFireable) component).addFireableListener(NsLostFocusEvent.class, listener);
                    } else {
                        ((INsLostFocusFireable) component).removeFireableListener(NsLostFocusEvent.class, listener);
                    }
                }
                return true;
            } else {
                return super.parseComponent(component, init, level);
            }
        }
    }

    public void setLastKnownCtrlFocus(INsComponent lastKnownCtrlFocus) {
        this.lastKnownCtrlFocus = lastKnownCtrlFocus;
    }

    /**
     * A remembered component that has been deleted or hidden is dropped here, so callers get null
     * instead of a stale control.
     */
    public INsComponent getLastKnownCtrlFocus() {
        if (lastKnownCtrlFocus != null) {
            if (lastKnownCtrlFocus.getBaseComponent().isNowDeleted() || (!lastKnownCtrlFocus.isVisible())) {
                lastKnownCtrlFocus = null;
            }
        }
        return lastKnownCtrlFocus;
    }

    /**
     * Enabling adds a slider named HSCROLL pinned to the bottom edge (X, XEnd and YEnd 0, height
     * 16, range -1000 to 1000) and routes its change events to hscrollFormEvent. Disabling removes
     * the listener, then the slider, and restores Fill alignment; repeated calls with the same
     * value do nothing.
     */
    public void setNsdkHorizontalScrollbarEnabled(boolean enable) {

        if ((horizontalScrollbar == null) && (enable)) {
            Map<String, Object> componentProperties = new HashMap<String, Object>();
            setCompProperty(componentProperties, INsComponent.properties.X, 0);
            setCompProperty(componentProperties, INsComponent.properties.XEnd, 0);
            setCompProperty(componentProperties, INsComponent.properties.Height, 16);
            setCompProperty(componentProperties, INsComponent.properties.YEnd, 0);
            setCompProperty(componentProperties, INsComponent.properties.HorizontalAnchor, INsComponent.EnhancedAnchorType.BeginFixedAndEndFixed);
            setCompProperty(componentProperties, INsComponent.properties.VerticalAnchor, INsComponent.EnhancedAnchorType.EndFixed);
            setCompProperty(componentProperties, INsNameable.properties.Name, "HSCROLL");
            setCompProperty(componentProperties, INsLimitable.properties.Minimum, -1000);
            setCompProperty(componentProperties, INsLimitable.properties.Maximum, 1000);
            setCompProperty(componentProperties, INsChangedFireable.properties.ChangedEvent, true);
            setCompProperty(componentProperties, INsSlider.properties.SliderType, INsSlider.SliderType.Scrollbar);
            // Added through this class's addComponent, so details and colour handling are recorded
            // for the slider too.
            this.horizontalScrollbar = (INsSlider) this.addComponent(null, componentProperties, "Slider");
            setHorizontalAlignment(INsAlignable.AlignmentValues.FillNoScroll);

            this.horizontalScrollbarListener = new scrollFireable(true);
            this.horizontalScrollbar.addFireableListener(NsChangedEvent.class, this.horizontalScrollbarListener);

        } else if ((horizontalScrollbar != null) && (!enable)) {

            horizontalScrollbar.removeFireableListener(NsChangedEvent.class, this.horizontalScrollbarListener);
            removeComponent(horizontalScrollbar);
            horizontalScrollbar = null;
            setHorizontalAlignment(INsAlignable.AlignmentValues.Fill);
        }

    }

    public boolean isNsdkHorizontalScrollbarEnabled() {
        return (horizontalScrollbar != null);
    }

    /**
     * Same scheme as the horizontal setter: a VSCROLL slider on the right edge, 16 wide, vertical
     * orientation, with changes sent to vscrollFormEvent.
     */
    public void setNsdkVerticalScrollbarEnabled(boolean enable) {

        if ((verticalScrollbar == null) && (enable)) {
            Map<String, Object> componentProperties = new HashMap<String, Object>();
            setCompProperty(componentProperties, INsComponent.properties.Y, 0);
            setCompProperty(componentProperties, INsComponent.properties.YEnd, 0);
            setCompProperty(componentProperties, INsComponent.properties.Width, 16);
            setCompProperty(componentProperties, INsComponent.properties.XEnd, 0);
            setCompProperty(componentProperties, INsComponent.properties.VerticalAnchor, INsComponent.EnhancedAnchorType.BeginFixedAndEndFixed);
            setCompProperty(componentProperties, INsComponent.properties.HorizontalAnchor, INsComponent.EnhancedAnchorType.EndFixed);
            setCompProperty(componentProperties, INsNameable.properties.Name, "VSCROLL");
            setCompProperty(componentProperties, INsLimitable.properties.Minimum, -1000);
            setCompProperty(componentProperties, INsLimitable.properties.Maximum, 1000);
            setCompProperty(componentProperties, INsChangedFireable.properties.ChangedEvent, true);
            setCompProperty(componentProperties, INsOrientable.properties.Orientation, INsOrientable.OrientationType.Vertical);
            setCompProperty(componentProperties, INsSlider.properties.SliderType, INsSlider.SliderType.Scrollbar);
            this.verticalScrollbar = (INsSlider) this.addComponent(null, componentProperties, "Slider");
            setVerticalAlignment(INsAlignable.AlignmentValues.FillNoScroll);

            this.verticalScrollbarListener = new scrollFireable(false);
            this.verticalScrollbar.addFireableListener(NsChangedEvent.class, this.verticalScrollbarListener);

        } else if ((this.verticalScrollbar != null) && (!enable)) {

            verticalScrollbar.removeFireableListener(NsChangedEvent.class, this.verticalScrollbarListener);
            removeComponent(this.verticalScrollbar);
            this.verticalScrollbar = null;
            setVerticalAlignment(INsAlignable.AlignmentValues.Fill);
        }
    }

    public boolean isNsdkVerticalScrollbarEnabled() {
        return (verticalScrollbar != null);
    }

    public void setStyleHorizontalScrollbarEnabled(boolean enable) {
        this.styleHorizontalScrollbarEnabled = enable;
    }

    public boolean isStyleHorizontalScrollbarEnabled() {
        return this.styleHorizontalScrollbarEnabled;
    }

    public void setStyleVerticalScrollbarEnabled(boolean enable) {
        this.styleVerticalScrollbarEnabled = enable;
    }

    public boolean isStyleVerticalScrollbarEnabled() {
        return this.styleVerticalScrollbarEnabled;
    }

    public void setBorderResizeEnabled(boolean resizeEnabled) {
        this.borderResizeEnabled = resizeEnabled;
    }

    public boolean isBorderResizeEnabled() {
        return this.borderResizeEnabled;
    }

    /**
     * Changing the border restyles the floating window at once; on a pane that is not floating
     * only the field changes until create calls updateStyleBorder.
     */
    public void setBorder(BorderType borderType) {
        this.borderType = borderType;
        this.updateStyleBorder();
    }

    public BorderType getBorder() {
        return this.borderType;
    }

    /**
     * Only a floating pane has a window to style. Dialog, Thin and Size map to their style names,
     * and a null border keeps the default style name.
     */
    private void updateStyleBorder() {
        if (this.floatingParent != null) {
            String styleName = INsStyleable.StyleNames.Default.name();
            if (this.borderType != null) {
                switch (this.borderType) {
                    case Dialog:
                        styleName = BorderDialogStyleName;
                        break;
                    case Thin:
                        styleName = BorderThinStyleName;
                        break;
                    case Size:
                        styleName = BorderSizeStyleName;
                        break;
                }
            }
            this.floatingParent.setStyleName(styleName);
        }
    }

    public INsSlider getHSCROLL() {
        return this.horizontalScrollbar;
    }

    public INsSlider getVSCROLL() {
        return this.verticalScrollbar;
    }

    /**
     * Registered only for NsChangedEvent, which is why the cast is made without a check; the flag
     * picks the horizontal or vertical hook.
     */
    private class scrollFireable implements INsFireableListener {

        boolean horizontalOrientation = false;

        public scrollFireable(boolean hOrientation) {
            this.horizontalOrientation = hOrientation;
        }

        public void triggerEvent(NsEvent e) {

            if (this.horizontalOrientation) {
                hscrollFormEvent((NsChangedEvent) e);
            } else {
                vscrollFormEvent((NsChangedEvent) e);
            }
        }
    }

    /**
     * Empty hooks that receive scrollbar changes; a subclass reacts to scrolling by overriding
     * them.
     */
    public void hscrollFormEvent(NsChangedEvent ev) {
    }

    public void vscrollFormEvent(NsChangedEvent ev) {
    }

    public NsLayoutContainer getLayoutContainer(AttachChildPosition pos) {
        return getNsdkLayout().getLayoutContainer(pos);
    }

    /**
     * Returns the layout's container obtained with true, the one components are built into.
     */
    public NsLayoutContainer getMainContainer() {
        return getLayoutContainer(true);
    }

    public NsLayoutContainer getLayoutContainer(boolean visible) {
        return getNsdkLayout().getLayoutContainer(visible);
    }

    public static NsdkPane getEnclosingNsdkPane(NsLayoutContainer container) {
        return getEnclosingNsdkPane(container, false);
    }

    /**
     * Returns null unless the nearest enclosing empty layout is an NsdkLayout, so a container that
     * is not inside a pane gives null.
     */
    private static NsdkPane getEnclosingNsdkPane(NsLayoutContainer container, boolean traverseControlLayout) {
        NsEmptyLayout layout = NsdkLayout.getEnclosingEmptyLayout(container, traverseControlLayout);
        if ((layout != null) && (layout instanceof NsdkLayout)) {
            return ((NsdkLayout) layout).getNsdkPane();
        }
        return null;
    }

    public static NsdkPane getEnclosingNsdkPane(INsComponent component) {
        return NsdkPane.getEnclosingNsdkPane(component.getParentForm().getContainer());
    }

    /**
     * Climbs the parent chain to the top pane, which counts only if it is registered in the
     * application's main pane list; a top pane not registered yields null, and with it a null menu
     * container.
     */
    public NsdkPane getEnclosingMainPane() {
        if (parentPane != null) {
            return parentPane.getEnclosingMainPane();
        }
        if (NsdkAppInstance.getMainPanes().contains(this)) {
            return this;
        }
        return null;
    }

    /**
     * Application-wide main pane held by NsdkAppInstance, which is separate from the per-instance
     * mainPane flag read by isMainPane.
     */
    public static NsdkPane getMainPane() {
        return NsdkAppInstance.getMainPane();
    }

    public static void setMainPane(NsdkPane mainPane) {
        NsdkAppInstance.setMainPane(mainPane);
    }

    /**
     * Returns null until the build has ended, so a pane cannot be displayed half built.
     */
    public NsForm display(Integer userTag) {
        if (propertiesLoaded) {
            return getContainer().internalDisplay(userTag, this);
        } else {
            return null;
        }
    }

    public boolean isMainPane() {
        return mainPane;
    }

    /**
     * On a displayed event, reloads the menu only for a pane that is effectively on screen, not
     * docked, inside a registered main pane and fully loaded.
     */
    public class NsdkFormListener implements INsFormFireableListener {

        public void triggerEvent(NsEvent e) {
            if (e instanceof NsDisplayedFormEvent) {
                if (!isCurrentlyVisible()) {
                    return;
                }
                if (getAttachChildPosition() != null) {
                    return;
                }
                if (getEnclosingMainPane() == null) {
                    return;
                }
                if (propertiesLoaded) {
                    reloadMenu();
                }
            }

        }
    }

    /**
     * The text is stored even in GUI builder mode. MDI children pass themselves to the MDI parent;
     * others show the caption from buildCaption on the main layout or root form and on the
     * floating window.
     */
    public void setCaption(String title) {
        this.caption = title;

        if (NsGUIFactory.isGUIBuilderMode()) {
            return;
        }

        if (this.mdiChild) {
            ((NsdkMdiPane) parentPane).setCaption(this);
        } else {
            String displayedCaption = buildCaption();
            getCaptionable().setCaption(displayedCaption);
            if (this.floatingParent != null) {
                this.floatingParent.setCaption(displayedCaption);
            }
        }

    }

    /**
     * A caption never set is reported as an empty string.
     */
    public String getCaption() {
        return (this.caption == null) ? "" : this.caption;
    }

    public void setTitleVisible(boolean visible) {
        this.titleVisible = visible;
        if (this.floatingParent != null) {
            this.floatingParent.setTitleVisible(this.titleVisible);
        }
    }

    public boolean isTitleVisible() {
        return this.titleVisible;
    }

    public void setQuitOnClose(boolean quit) {
        this.quitOnClose = quit;
    }

    public boolean isQuitOnClose() {
        return this.quitOnClose;
    }

    /**
     * A non-floating child shows the caption of its nearest floating or top ancestor. For example
     * a docked child captioned B under a top pane captioned A yields A.
     */
    private String buildCaption() {
        if ((floatingParent == null) && (parentPane != null)) {
            return parentPane.buildCaption();
        } else {
            return getCaption();
        }
    }

    private void cleanMenu() {
        deleteMenu(null, null);
    }

    /**
     * Four cases: in reload mode only the container is cleared; with both arguments null
     * everything is cleared, including the record and the main pane's toolbar; with only a parent
     * its children except the internal windows menu entries are deleted; otherwise the single menu
     * and its toolbar item are removed.
     */
    public void deleteMenu(INsMenuExtra parent, INsMenuExtra menu) {

        if (getMenuContainer() == null) {
            return;
        }

        // The record is kept in reload mode because reloadMenuImmediatly rebuilds the menu from it
        // right after clearing.
        if (reloadMode) {
            getMenuContainer().deleteMenu(parent, menu);
        } else if ((menu == null) && (parent == null)) {
            currentMenu.clear();
            getMenuContainer().deleteMenu(null, null);
            if (getEnclosingMainPane() != null) {
                getEnclosingMainPane().getNsdkLayout().getToolbar().deleteAll();
            }
        } else if (menu == null) {
            // Copied to an array first because the deletions change the parent's child list while
            // it is being walked.
            INsComponent[] children = parent.getCtrls().toArray(new INsComponent[parent.getCtrls().size()]);
            for (INsComponent comp : children) {
                // The internal windows menu and its end marker are left alone; only user entries
                // are deleted.
                if (NsdkWindowsMenu.InternalWindowsMenuName.equals(comp.getName()) || NsdkWindowsMenu.InternalWindowsEndMenuItemName.equals(comp.getName())) {
                } else {
                    if (comp instanceof IPvMenuExtra) {
                        getMenuContainer().deleteMenu((IPvMenuExtra) ((IPvMenuExtra) comp).getParentComponent(), (IPvMenuExtra) comp.getBaseComponent());
                    }
                    if (comp instanceof IPvMenuItemExtra) {
                        getMenuContainer().deleteMenuItem((IPvMenuItemExtra) comp.getBaseComponent());
                    }
                    currentMenu.remove(((IPvComponent) comp).getAdaptedComponentInstance());
                }
            }

            // Second pass over the record catches entries whose base component still names this
            // parent even when the parent's child list no longer lists them; it also removes their
            // toolbar items.
            INsComponent[] oldMenu = currentMenu.toArray(new INsComponent[currentMenu.size()]);
            for (INsComponent comp : oldMenu) {
                if (comp.getBaseComponent().getParentComponent() == parent) {
                    if (NsdkWindowsMenu.InternalWindowsMenuName.equals(comp.getName()) || NsdkWindowsMenu.InternalWindowsEndMenuItemName.equals(comp.getName())) {
                    } else {
                        if (comp instanceof NsdkMenu) {
                            getMenuContainer().deleteMenu(((NsdkMenu) comp).getParentComponent(), ((NsdkMenu) comp).getBaseComponent());
                        }
                        if (comp instanceof NsdkMenuItem) {
                            getMenuContainer().deleteMenuItem(((NsdkMenuItem) comp).getBaseComponent());
                            NsdkToolbarItemModel item = ((NsdkMenuItem) comp).getToolBarItem();
                            getEnclosingMainPane().getNsdkLayout().getToolbar().delete(item);
                        }
                        currentMenu.remove(comp);
                    }
                }
            }
        } else {
            if (menu instanceof NsdkMenuItem) {
                NsdkToolbarItemModel item = ((NsdkMenuItem) menu).getToolBarItem();
                getEnclosingMainPane().getNsdkLayout().getToolbar().delete(item);
            }
            currentMenu.remove(menu);
            getMenuContainer().deleteMenu(parent, menu);
        }
    }

    public boolean isMenuVisible() {
        return menuVisible;
    }

    /**
     * Stores the flag, then, outside reload mode and when a menu container exists, shows the bar.
     * A modal or secondary floating pane with no menu entries hides and disables it; otherwise the
     * bar is shown and enabled according to the flag, so menuVisible false on a normal pane gives
     * a visible but disabled bar.
     */
    public void setMenuVisible(boolean visible) {
        menuVisible = visible;

        if (reloadMode) {
            return;
        }
        if (getMenuContainer() == null) {
            return;
        }

        if ((this.modalPane || this.secondaryPane) && this.floatingPane && (currentMenu.size() == 0)) {
            getMenuContainer().setMenuVisible(false);
            getMenuContainer().setMenuEnabled(false);
        } else {
            getMenuContainer().setMenuVisible(true);
            getMenuContainer().setMenuEnabled(visible);
        }

    }

    /**
     * Menu types become NsdkMenu or NsdkMenuItem wrappers recorded in currentMenu, while other
     * types go to the superclass with details recorded. A name recognised as the windows menu
     * creates that menu instead; the MenuExtra path returns it and the MenuItemExtra path returns
     * null.
     */
    @SuppressWarnings("unchecked")
    public INsComponent addComponent(INsHierarchicalComponent parentComp, Map<String, Object> loadProperties, String compType) {
        INsComponent comp = null;
        if ("MenuExtra".equals(compType)) {
            if (NsdkWindowsMenu.isNsdkWindowsMenu(getPropertyName(loadProperties))) {
                return createWindowsMenu(getPropertyCaption(loadProperties));
            }
            comp = new NsdkMenu(this, getMenuContainer(), parentComp, loadProperties);
            recordComponent(comp);
            // A new entry under the windows menu is followed by recreating the end marker, so the
            // marker stays after the user's entries.
            if (this.windowsMenu != null) {
                if (parentComp == this.windowsMenu) {
                    markWindowsMenuItemEnd();
                }
            }
        } else if ("MenuItemExtra".equals(compType)) {
            if (NsdkWindowsMenu.isNsdkWindowsMenu(getPropertyName(loadProperties))) {
                this.createWindowsMenu(getPropertyCaption(loadProperties));
                return null;
            }
            comp = new NsdkMenuItem(this, getMenuContainer(), parentComp, loadProperties);
            recordComponent(comp);
            // Item events are tied to this pane as their static event form, which
            // reloadMenuImmediatly saves and restores when rebuilding.
            comp.setStaticEventForm(this);
            // Adding an item turns the menu on if it was off.
            if (!isMenuVisible()) {
                this.setMenuVisible(true);
            }
            if (windowsMenu != null) {
                // Adding the end marker itself does not trigger another end marker.
                if ((parentComp == this.windowsMenu) && (!NsdkWindowsMenu.isInternalWindowsEndMenuItem(getPropertyName(loadProperties)))) {
                    markWindowsMenuItemEnd();
                }
            }
        } else {
            // For an NsdkTemplate adapter the TemplateForm class is taken out of the map before
            // the superclass builds the adapter and applied afterwards through setTemplateForm.
            if (("Adapter".equals(compType)) && (isNsdkTemplate(loadProperties))) {
                Class<NsdkPane> templateForm = (Class<NsdkPane>) getObjectProperty(loadProperties, INsTemplate.properties.TemplateForm);
                loadProperties.remove(INsTemplate.properties.TemplateForm.name());
                comp = super.addComponent(parentComp, loadProperties, compType);
                recordDetails(comp, loadProperties);
                if (comp != null) {
                    ((INsTemplate) comp).setTemplateForm(templateForm);
                }
            } else {
                comp = super.addComponent(parentComp, loadProperties, compType);
                recordDetails(comp, loadProperties);
            }
        }

        NsdkColor.manageComponent(comp);

        return comp;
    }

    /**
     * Hierarchical menus turn the menu on and go through addComponent so they are recorded; other
     * types use the superclass and get details and colour handling.
     */
    @Override
    public INsHierarchicalComponent addHierarchicalComponent(INsHierarchicalComponent parentComp, Map<String, Object> loadProperties, String compType) {

        if ("MenuExtra".equals(compType)) {

            if (!isMenuVisible()) {
                setMenuVisible(true);
            }

            return (INsHierarchicalComponent) this.addComponent(parentComp, loadProperties, compType);
        }

        INsHierarchicalComponent comp = super.addHierarchicalComponent(parentComp, loadProperties, compType);
        recordDetails(comp, loadProperties);

        NsdkColor.manageComponent(comp);

        return comp;

    }

    @Override
    public void endHierarchicalComponent(INsHierarchicalComponent comp, Map<String, Object> loadProperties) {

        // A null component, which the add methods can return, is not passed on to the superclass.
        if (comp == null) {
            return;
        }

        super.endHierarchicalComponent(comp, loadProperties);
    }

    /**
     * True only when the adapted component is a class with simple name NsdkTemplate and
     * TemplateForm is a class assignable to NsdkPane; any missing or mistyped entry gives false.
     */
    private boolean isNsdkTemplate(Map<String, Object> loadProperties) {
        if (!propertyExist(loadProperties, INsAdapter.properties.AdaptedComponent)) {
            return false;
        }
        Object adaptedComponent = getObjectProperty(loadProperties, INsAdapter.properties.AdaptedComponent);
        if (!(adaptedComponent instanceof Class)) {
            return false;
        }
        if (!"NsdkTemplate".equals(((Class<?>) adaptedComponent).getSimpleName())) {
            return false;
        }
        if (!propertyExist(loadProperties, INsTemplate.properties.TemplateForm)) {
            return false;
        }
        Object templateForm = getObjectProperty(loadProperties, INsTemplate.properties.TemplateForm);
        if (!(templateForm instanceof Class)) {
            return false;
        }
        if (!NsdkPane.class.isAssignableFrom((Class<?>) templateForm)) {
            return false;
        }
        return true;
    }

    private void recordDetails(INsComponent comp, Map<String, Object> loadProperties) {
        if (comp == null) {
            return;
        }

        ComponentDetails componentDetails = new ComponentDetails();
        // Records whether the vertical anchor was left to its default, which is when the property
        // was absent from the load map.
        componentDetails.defaultVerticalAnchor = (!propertyExist(loadProperties, INsComponent.properties.VerticalAnchor));

        componentsDetails.put(comp, componentDetails);
    }

    private String getPropertyName(Map<String, Object> componentProperties) {
        return getTextProperty(componentProperties, INsNameable.properties.Name);
    }

    private String getPropertyCaption(Map<String, Object> componentProperties) {
        return getTextProperty(componentProperties, INsCaptionable.properties.Caption);
    }

    /**
     * Runs the close-terminate vetoes of every form nested in the component first and removes it
     * only if all agree. The removal itself is scheduled as a delayed operation after the
     * terminate event is fired; a veto leaves the component in place.
     */
    @Override
    public void removeComponent(INsComponent comp) {

        List<NsForm> nsFormList = new ArrayList<NsForm>();
        findNsForm(comp, nsFormList);

        boolean success = true;

        for (NsForm form : nsFormList) {
            // The running result is passed to each later form, so once one vetoes, the rest are
            // told the close failed; every form is still asked.
            boolean result = (new CloseFormTerminateProcessListener(form, success)).runProcess();
            success = success && result;
        }

        if (success) {
            NsdkAppInstance.fireNsdkTerminateEvent(comp);
            NsdkAppInstance.addDelayedOperationListener(new RemoveComponentDelayedListener(comp));
        }
    }

    /**
     * Delayed removal: marks nested panes NatStarClosed, removes through the superclass so the
     * vetoes are not run again, marks them NatJetClosed, drops menu wrappers from currentMenu and
     * unregisters itself so it fires once.
     */
    private class RemoveComponentDelayedListener implements INsApplicationFireableListener<NsDelayedOperationEvent> {

        INsComponent comp = null;

        public RemoveComponentDelayedListener(INsComponent comp) {
            this.comp = comp;
        }

        public void triggerEvent(NsDelayedOperationEvent e) {

            (new ParseSetClosedFormFlag(this.comp, NsdkPane.LifeCycleState.NatStarClosed)).startProcess();

            NsdkPane.super.removeComponent(comp);

            (new ParseSetClosedFormFlag(this.comp, NsdkPane.LifeCycleState.NatJetClosed)).startProcess();

            if ((this.comp instanceof NsdkMenu) || (this.comp instanceof NsdkMenuItem)) {
                NsdkPane.this.deleteComponent(this.comp);
            }

            NsdkAppInstance.removeDelayedOperationListener(this);
        }
    }

    /**
     * Depth-first collection: children come first, then the form held by a template, then every
     * tab page layout of a form selector.
     */
    private void findNsForm(INsComponent comp, List<NsForm> nsFormList) {
        IPvComponent compBase = comp.getBaseComponent();

        if (compBase instanceof IPvHierarchicalComponent) {
            List<INsComponent> children = ((IPvHierarchicalComponent) compBase).getCtrls();
            for (INsComponent child : children) {
                findNsForm(child, nsFormList);
            }
        }

        if (compBase instanceof IPvTemplate) {
            NsForm form = ((IPvTemplate) compBase).getForm();
            if (form != null) {
                nsFormList.add(form);
            }
        }

        if (compBase instanceof IPvFormSelector) {
            List<NsTabbedPaneLayout> layouts = ((IPvFormSelector) compBase).getTabList();
            nsFormList.addAll(layouts);
        }

    }

    /**
     * Clears every menu entry and hides the menu bar.
     */
    public void buildMenu() {
        deleteMenu(null, null);
        setMenuVisible(false);
    }

    /**
     * User data is not kept by this pane: the getter returns null and the setter ignores its
     * argument.
     */
    public Object getUserData() {
        return null;
    }

    public void setUserData(Object data) {
    }

    public NsdkLayout getNsdkLayout() {
        return enclosingLayout;
    }

    public NsdkPane getParentNsdkPane() {
        return parentPane;
    }

    public List<NsdkPane> getChildrenNsdkPanes() {
        return getNsdkLayout().getChildren();
    }

    public enum AttachChildPosition {

        TopArea, BottomArea, LeftArea, RightArea
    }

    /**
     * Per-area settings for docked children; the defaults are no separator, black colour, fixed
     * separator and size -1, which getAttachChildAreaSize also returns for a null position.
     */
    private static class AreaParameters implements Serializable {

        NsdkPane pane = null;
        int separatorWidth = 0;
        NsColor separatorColor = NsColor.BLACK;
        boolean separatorMovable = false;
        int size = -1;
    }

    private Map<AttachChildPosition, AreaParameters> areas;
    /**
     * Identity map, so distinct but equal objects keep their own ids; the wrapper and its base
     * component can both map to the same id.
     */
    private Map<Object, Integer> ctrlIdMap;
    /**
     * Sorted by id so lastCtrlId can take the highest key.
     */
    private SortedMap<Integer, Object> idToCtrlMap;

    /**
     * Docks a child in a border area and shrinks this pane's client area by the child's size. The
     * child leaves any previous area, the area's current occupant is detached, a floating child
     * loses its window, and the child is removed from the main pane list.
     */
    public boolean attachChildWindow(AttachChildPosition pos, NsdkPane child) {
        if (pos == null) {
            return false;
        }

        // Reattaching the same child to the same area is a no-op that reports success.
        if (this.getChildWindow(pos) == child) {
            return true;
        }

        if (child.getAttachChildPosition() != null) {
            child.getParentNsdkPane().detachChildWindow(child.getAttachChildPosition());
        }

        if (this.getChildWindow(pos) != null) {
            this.detachChildWindow(pos);
        }

        // With size redraw off, anchors are frozen to BeginFixed and positions measured from the
        // end are converted. For example, with client width 300, XEnd 10 and offset width 50, an
        // anchor whose begin position is not significant yields X = 300 - 10 - 50 = 240.
        if (!child.isSizeRedraw()) {
            int client_height = child.getInternalClientHeight();
            int client_width = child.getInternalClientWidth();
            for (INsComponent comp : child.getComponents()) {

                if (comp.getHorizontalAnchor() != INsComponent.EnhancedAnchorType.BeginFixed) {
                    if (!PvWidget.isBeginPositionPropertySignificant(comp.getHorizontalAnchor())) {
                        comp.setX(client_width - comp.getXEnd() - comp.getOffsetWidth());
                    }
                    comp.setHorizontalAnchor(INsComponent.EnhancedAnchorType.BeginFixed);
                }

                if (comp.getVerticalAnchor() != INsComponent.EnhancedAnchorType.BeginFixed) {
                    if (!PvWidget.isBeginPositionPropertySignificant(comp.getVerticalAnchor())) {
                        comp.setY(client_height - comp.getYEnd() - comp.getOffsetHeight());
                    }
                    comp.setVerticalAnchor(INsComponent.EnhancedAnchorType.BeginFixed);
                }
            }
        }

        // Sizes are read before the child moves, so the amount subtracted includes any floating
        // decoration its getWidth and getHeight report at this point.
        int oldClientWidth = this.getInternalClientWidth();
        int oldClientHeight = this.getInternalClientHeight();

        int childWidth = child.getWidth();
        int childHeight = child.getHeight();


        child.setAttachPosition(pos);
        child.getFactoryForm().reportClientSize(false);
        areas.get(pos).pane = child;
        child.parentPane = this;
        // The child's layout moves into this pane's container obtained with false, so its
        // placement now depends on this layout.
        child.getNsdkLayout().internalChangeParent(this.getNsdkLayout().getLayoutContainer(false));

        // A floating child releases the template, closes its window and clears its floating
        // fields, then gets back the outer size last set while floating when those values are
        // non-zero.
        if (child.isFloatingPane()) {

            ((IPvTemplate) child.getFloatingPane().getFloatingPaneTemplate()).internalSetForm(null);
            child.getFloatingPane().internalForceCloseForm(NsForm.NsCloseReason.SYSTEM_INTEGRITY);

            child.floatingPane = false;
            child.floatingParent = null;

            if ((child.withoutFloatingDecorationClientWidth != 0) && (child.withoutFloatingDecorationClientHeight != 0)) {
                child.setSize(child.withoutFloatingDecorationClientWidth, child.withoutFloatingDecorationClientHeight);
            }
            if (child.withoutFloatingDecorationClientWidth != 0) {
                child.setWidth(child.withoutFloatingDecorationClientWidth);
            }
            if (child.withoutFloatingDecorationClientHeight != 0) {
                child.setHeight(child.withoutFloatingDecorationClientHeight);
            }

        }

        NsdkAppInstance.removeMainPane(child);

        // Visibility and size state are reapplied so they take the docked branches of their
        // setters.
        child.setVisible(child.isVisible());
        child.setSizeState(child.getSizeState());

        // Top and bottom areas take height, left and right take width. For example a 150-high
        // child docked at TopArea in an 800 by 600 pane leaves 800 by 450.
        switch (pos) {
            case TopArea:
            case BottomArea:
                setInternalClientSize(oldClientWidth, oldClientHeight - childHeight);
                break;
            case LeftArea:
            case RightArea:
                setInternalClientSize(oldClientWidth - childWidth, oldClientHeight);
                break;
        }

        this.getFactoryForm().resetClientSize();

        return true;
    }

    /**
     * Undocks the child, hides it, moves its layout under the main layout and gives back the width
     * or height the area used; a child of a main pane becomes a hidden main pane. An empty area
     * reports success with nothing changed.
     */
    public boolean detachChildWindow(AttachChildPosition pos) {

        NsdkPane child = getChildWindow(pos);
        if (child == null) {
            return true;
        }

        int oldClientWidth = this.getInternalClientWidth();
        int oldClientHeight = this.getInternalClientHeight();

        int childWidth = child.getWidth();
        int childHeight = child.getHeight();

        child.setVisible(false);

        child.getNsdkLayout().internalChangeParent(NsdkAppInstance.getMainLayout().getLayoutContainer(false));
        child.setAttachPosition(null);
        child.getFactoryForm().reportClientSize(true);
        areas.get(pos).pane = null;

        if (this.isMainPane()) {
            NsdkAppInstance.addMainPane(child, false);
        }

        child.setSizeState(child.getSizeState());

        // Mirrors attachChildWindow: detaching a 150-high TopArea child from an 800 by 450 client
        // area restores 800 by 600.
        switch (pos) {
            case TopArea:
            case BottomArea:
                setInternalClientSize(oldClientWidth, oldClientHeight + childHeight);
                break;
            case LeftArea:
            case RightArea:
                setInternalClientSize(oldClientWidth + childWidth, oldClientHeight);
                break;
        }

        this.getFactoryForm().resetClientSize();

        return true;
    }

    public void setVisibleChildWindow(AttachChildPosition pos, boolean visible) {
        NsdkPane child = this.getChildWindow(pos);
        if (child == null) {
            return;
        }
        child.setVisible(visible);
    }

    /**
     * Separator and area setters ignore a null position and ask the layout to redraw that area
     * after storing the value.
     */
    public void setAttachChildSeparatorWidth(AttachChildPosition pos, int width) {
        if (pos == null) {
            return;
        }

        areas.get(pos).separatorWidth = width;
        getNsdkLayout().updateDisplayChildWindow(pos);
    }

    /**
     * A null position reads as width 0, not movable, null colour and size -1.
     */
    public int getAttachChildSeparatorWidth(AttachChildPosition pos) {
        if (pos == null) {
            return 0;
        }
        return areas.get(pos).separatorWidth;
    }

    public void setAttachChildSeparatorMovable(AttachChildPosition pos, boolean movable) {
        if (pos == null) {
            return;
        }
        areas.get(pos).separatorMovable = movable;
        getNsdkLayout().updateDisplayChildWindow(pos);
    }

    public boolean isAttachChildSeparatorMovable(AttachChildPosition pos) {
        if (pos == null) {
            return false;
        }
        return areas.get(pos).separatorMovable;
    }

    public void setAttachChildSeparatorColor(AttachChildPosition pos, NsColor color) {
        if (pos == null) {
            return;
        }
        areas.get(pos).separatorColor = color;
        getNsdkLayout().updateDisplayChildWindow(pos);
    }

    public NsColor getAttachChildSeparatorColor(AttachChildPosition pos) {
        if (pos == null) {
            return null;
        }
        return areas.get(pos).separatorColor;
    }

    public void setAttachChildAreaSize(AttachChildPosition pos, int size) {
        if (pos == null) {
            return;
        }
        areas.get(pos).size = size;
        getNsdkLayout().updateDisplayChildWindow(pos);
    }

    public int getAttachChildAreaSize(AttachChildPosition pos) {
        if (pos == null) {
            return -1;
        }
        return areas.get(pos).size;
    }

    private void setAttachPosition(AttachChildPosition pos) {
        this.position = pos;
    }

    public AttachChildPosition getAttachChildPosition() {
        return this.position;
    }

    /**
     * Ignored until properties are loaded. Before the Opened state it only stores the flag and
     * schedules a menu reload; afterwards it dispatches to the MDI parent, the floating window,
     * the docked area logic, or the sibling priority and display logic of embedded panes.
     */
    public void setVisible(boolean visible) {

        if (!propertiesLoaded) {
            return;
        }

        this.visible = visible;

        // setLifeCycleState calls setVisible again when the state first reaches Opened, so the
        // stored flag is applied then.
        if (!this.isLifeCycleState(LifeCycleState.Opened)) {
            reloadMenu();
            return;
        }

        if (!visible) {
            setLastKnownCtrlFocus(null);
        }

        if (this.mdiChild) {
            ((NsdkMdiPane) parentPane).setVisible(this);
        } else if ((floatingParent != null) && (getAttachChildPosition() == null)) {
            floatingParent.setVisible(visible);

            // Hiding a floating pane refreshes the menu of the first visible main pane, or of its
            // active MDI child; showing refreshes this pane's menu.
            NsdkPane current = null;
            if (!visible) {
                for (NsdkPane pane : NsdkAppInstance.getMainPanes()) {
                    if (pane.isVisible()) {
                        current = pane;
                        break;
                    }
                }
                if (current instanceof NsdkMdiPane) {
                    NsdkPane child = ((NsdkMdiPane) current).getActivedChild();
                    if (child != null) {
                        current = child;
                    }
                }
            } else {
                current = this;
            }

            if (current != null) {
                current.refreshMenu();
            }
        } else if (this.getAttachChildPosition() != null) {
            if (this.getEnclosingMainPane() != null) {
                manageVisibility();
            }
        } else {

            // The pane is re-queued among its siblings first, then the pane chosen by
            // getPaneToBeDisplayed is the one whose layouts are shown or hidden.
            managePriority();
            NsdkPane displayed = this.getPaneToBeDisplayed();
            if (displayed != null) {
                displayed.manageVisibility();
            }
        }
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * A floating window is raised before the superclass moves focus into the pane.
     */
    public void forceFocus() {

        if (isFloatingPane()) {
            getFloatingPane().forceRaise();
        }

        super.forceFocus();
    }

    /**
     * Leaves the maximized state, records the user width, sends the layout's width to any floating
     * window, refreshes a visible docked area and fires a resize event when an initialised pane's
     * width changed; the old width comes from getClientWidth.
     */
    public void setClientWidth(int w) {
        if (getSizeState() == NsWindowPane.SizeStateType.Maximized) {
            setSizeState(NsWindowPane.SizeStateType.Original);
        }
        int oldClientWidth = getClientWidth();

        super.setClientWidth(w);
        this.userClientWidth = w;

        int lw = getNsdkLayout().getClientWidth();
        FloatingPane fpane = getFloatingPane();
        if (fpane != null) {
            fpane.setClientWidth(lw);
        }

        if (this.isVisible() && (this.getAttachChildPosition() != null)) {
            this.getNsdkLayout().getParentNsdkLayout().updateDisplayChildWindow(this.getAttachChildPosition());
        }

        if ((isNowInitialized()) && (w != oldClientWidth)) {
            int clientHeight = getClientHeight();
            generateEvent(new NsResizedFormEvent(this, w, clientHeight, oldClientWidth, clientHeight));
        }
    }

    public void setClientHeight(int h) {
        if (getSizeState() == NsWindowPane.SizeStateType.Maximized) {
            setSizeState(NsWindowPane.SizeStateType.Original);
        }
        int oldClientHeight = getClientHeight();

        super.setClientHeight(h);
        this.userClientHeight = h;

        int lh = getNsdkLayout().getClientHeight();
        FloatingPane fpane = getFloatingPane();
        if (fpane != null) {
            fpane.setClientHeight(lh);
        }

        if (this.isVisible() && (this.getAttachChildPosition() != null)) {
            this.getNsdkLayout().getParentNsdkLayout().updateDisplayChildWindow(this.getAttachChildPosition());
        }

        if ((isNowInitialized()) && (h != oldClientHeight)) {
            int clientWidth = getClientWidth();
            generateEvent(new NsResizedFormEvent(this, clientWidth, h, clientWidth, oldClientHeight));
        }
    }

    /**
     * Resizes as setClientSize does but keeps the user-requested sizes, so automatic resizing does
     * not overwrite them.
     */
    public void adaptClientSize(int w, int h) {
        int saveUserClientWidth = userClientWidth;
        int saveUserClientHeight = userClientHeight;

        this.setClientSize(w, h);

        this.userClientWidth = saveUserClientWidth;
        this.userClientHeight = saveUserClientHeight;
    }

    /**
     * Used by setSizeState to follow the floating window's size with the event choice given; the
     * user-requested sizes are restored afterwards.
     */
    private void adaptSize(int w, int h, boolean generateEvent) {
        int saveUserClientWidth = userClientWidth;
        int saveUserClientHeight = userClientHeight;

        this.setSize(w, h, generateEvent);

        this.userClientWidth = saveUserClientWidth;
        this.userClientHeight = saveUserClientHeight;
    }

    public int getUserClientWidth() {
        return this.userClientWidth;
    }

    public int getUserClientHeight() {
        return this.userClientHeight;
    }

    public void setInternalDesignClientWidth(int width) {
        this.designClientWidth = width;
    }

    public void setInternalDesignClientHeight(int height) {
        this.designClientHeight = height;
    }

    public int getDesignClientWidth() {
        return this.designClientWidth;
    }

    public int getDesignClientHeight() {
        return this.designClientHeight;
    }

    /**
     * Two-dimension form of setClientWidth: one resize event is fired when either dimension of an
     * initialised pane changed.
     */
    public void setClientSize(int w, int h) {
        if (getSizeState() == NsWindowPane.SizeStateType.Maximized) {
            setSizeState(NsWindowPane.SizeStateType.Original);
        }
        int oldClientWidth = getClientWidth();
        int oldClientHeight = getClientHeight();

        super.setClientSize(w, h);
        this.userClientWidth = w;
        this.userClientHeight = h;

        int lw = getNsdkLayout().getClientWidth();
        int lh = getNsdkLayout().getClientHeight();
        FloatingPane fpane = getFloatingPane();
        if (fpane != null) {
            fpane.setClientSize(lw, lh);
        }

        if (this.isVisible() && (this.getAttachChildPosition() != null)) {
            this.getNsdkLayout().getParentNsdkLayout().updateDisplayChildWindow(this.getAttachChildPosition());
        }

        if ((isNowInitialized()) && ((w != oldClientWidth) || (h != oldClientHeight))) {
            generateEvent(new NsResizedFormEvent(this, w, h, oldClientWidth, oldClientHeight));
        }
    }

    /**
     * False when the pane is hidden or when its layout, or any ancestor layout, sits in the
     * container its parent obtains with false; that container also parks detached and hidden
     * panes.
     */
    private boolean isCurrentlyVisible() {

        if (!isVisible()) {
            return false;
        }

        if (getContainer() == getNsdkLayout().getLayoutContainer(false)) {
            return false;
        }

        NsdkLayout parent = this.getNsdkLayout();
        while (parent.getParentNsdkLayout() != null) {

            if (parent.getContainer() == parent.getParentNsdkLayout().getLayoutContainer(false)) {
                return false;
            }

            parent = parent.getParentNsdkLayout();
        }

        if ((parent.getParentForm() instanceof NsEmptyLayout) && (this.getContainer() == ((NsEmptyLayout) parent.getParentForm()).getLayoutContainer(false))) {
            return false;
        }

        return true;
    }

    /**
     * Activation registers Enter and Return with a null target when enterControl is set, and
     * Escape when escapeControl is set. Deactivation removes every shortcut of the target, not
     * just these.
     */
    private static void internalManageShortCut(NsdkPane pane, NsPane shortCutable, boolean activate) {

        logger.debug("NsdkPane: " + pane.getClass() + " activate=" + activate);

        if (activate) {
            if ((pane.getEnterControl() != null) && (!"".equals(pane.getEnterControl()))) {
                shortCutable.addShortCut("" + INsExecutable.NsShortCutSpecialKeys.Enter, null);

                shortCutable.addShortCut("" + INsExecutable.NsShortCutSpecialKeys.Return, null);

            }
            if ((pane.getEscapeControl() != null) && (!"".equals(pane.getEscapeControl()))) {
                shortCutable.addShortCut("" + INsExecutable.NsShortCutSpecialKeys.Escape, null);
            }
        } else {
            shortCutable.removeShortCuts();
        }
    }

    /**
     * The flag is set after the superclass ends the build, and visibility requested earlier, which
     * setVisible ignored, is applied again.
     */
    @Override
    public void internalEndBuildWindow() {

        super.internalEndBuildWindow();

        propertiesLoaded = true;

        if (this.isVisible()) {
            this.setVisible(isVisible());
        }
    }

    /**
     * A null position returns this pane itself; an area without a docked child returns null.
     */
    public NsdkPane getChildWindow(AttachChildPosition pos) {
        if (pos == null) {
            return this;
        }

        AreaParameters ap = areas.get(pos);
        if (ap == null) {
            return null;
        }
        return ap.pane;
    }

    /**
     * Prefers the main layout and falls back to the sub-root form when it is captionable;
     * otherwise null.
     */
    private INsCaptionable getCaptionable() {
        NsMainLayout main = this.getMainLayout();
        if (main != null) {
            return main;
        }
        NsForm root = this.getSubRootForm();
        if (root instanceof INsCaptionable) {
            return (INsCaptionable) root;
        }
        return null;
    }

    /**
     * Modal or secondary floating panes own their menu in the floating window; every other pane
     * uses the main layout of its enclosing main pane, or gets null without one.
     */
    public INsMenuContainer getMenuContainer() {
        NsdkPane pane;
        if (((modalPane) || (secondaryPane)) && (floatingPane)) {
            return this.getFloatingPane();
        } else {
            pane = getEnclosingMainPane();
            return (pane == null) ? null : pane.getMainLayout();
        }
    }

    /**
     * Window that hosts a floating pane. Its template component, named FloatingPaneId, receives
     * the pane's NsdkLayout as its form; shortcut and help events are passed on to the pane and
     * closing can be redirected to close listeners.
     */
    public static class FloatingPane extends NsWindowPane {

        INsTemplate floatingPaneTemplate;
        public NsLayoutContainer parent;
        /**
         * Left at -1 until resize captures the pane's layout size.
         */
        public int clientWidth = -1;
        public int clientHeight = -1;
        ActivateWindow activateListener = null;
        private NsdkPane pane = null;
        /**
         * Requested title bar commands; update_commands applies them only while the system menu
         * command is on.
         */
        private boolean close_command = true;
        private boolean minimize_command = true;
        private boolean maximize_command = true;
        private boolean sysmenu_command = true;
        /**
         * When non-empty, close requests go to these listeners instead of closing the pane.
         */
        private List<INsFireableListener<NsUserEvent>> closeListeners = new ArrayList<INsFireableListener<NsUserEvent>>();

        /**
         * With no parent the window is built on the root window's container.
         */
        public FloatingPane(NsLayoutContainer parent, NsdkPane pane, boolean modal, boolean mdi) {
            super((parent == null) ? NsRootLayout.getRootWindow().getLayoutContainer() : parent, null);

            buildAllComponent(parent, pane, FloatingPane_LoadProperties(modal, mdi, pane.isBorderResizeEnabled(), pane.isTitleVisible()));

            addFireableListener(NsShortCutFormEvent.class, new ShortCutEvent());

            addFireableListener(NsHelpFormEvent.class, new HelpEvent());
        }

        public Object getUserData() {
            return null;
        }

        public void setUserData(Object data) {
        }

        public NsdkPane getNsdkPane() {
            return pane;
        }

        public NsLayoutContainer getPaneContainer() {
            return this.getFloatingPaneTemplate().getLayoutContainer();
        }

        /**
         * Closeable but not closed by Escape, resizable according to the pane's border setting,
         * and maximizable only for MDI panes.
         */
        private Map<String, Object> FloatingPane_LoadProperties(boolean modal, boolean mdi, boolean resizeEnabled, boolean titleVisible) {
            Map<String, Object> componentProperties = new HashMap<String, Object>();

            setCompProperty(componentProperties, INsNameable.properties.Name, FloatingPaneId);
            setCompProperty(componentProperties, NsWindowPane.properties.Modal, modal);
            if (mdi) {
                setCompProperty(componentProperties, NsWindowPane.properties.Maximizable, true);
            }
            setCompProperty(componentProperties, NsWindowPane.properties.Closeable, true);
            setCompProperty(componentProperties, NsWindowPane.properties.CloseOnEscape, false);
            setCompProperty(componentProperties, NsWindowPane.properties.Resizeable, resizeEnabled);
            setCompProperty(componentProperties, NsWindowPane.properties.TitleVisible, titleVisible);

            return componentProperties;
        }

        /**
         * Template pinned at the top left with zero size and margins; resize later stretches it to
         * the window.
         */
        private Map<String, Object> FloatingPaneTemplate_LoadProperties() {
            Map<String, Object> componentProperties = new HashMap<String, Object>();

            setCompProperty(componentProperties, INsNameable.properties.Name, FloatingPaneId);
            setCompProperty(componentProperties, INsComponent.properties.HorizontalAnchor, INsComponent.EnhancedAnchorType.BeginFixed);
            setCompProperty(componentProperties, INsComponent.properties.VerticalAnchor, INsComponent.EnhancedAnchorType.BeginFixed);
            setCompProperty(componentProperties, INsComponent.properties.X, 0);
            setCompProperty(componentProperties, INsComponent.properties.XEnd, 0);
            setCompProperty(componentProperties, INsComponent.properties.Width, 0);
            setCompProperty(componentProperties, INsComponent.properties.Y, 0);
            setCompProperty(componentProperties, INsComponent.properties.YEnd, 0);
            setCompProperty(componentProperties, INsComponent.properties.Height, 0);

            return componentProperties;
        }

        /**
         * Created on first use and reused afterwards.
         */
        public INsTemplate getFloatingPaneTemplate() {
            if (floatingPaneTemplate == null) {
                floatingPaneTemplate = (INsTemplate) addComponent(null, FloatingPaneTemplate_LoadProperties(), "Template");
            }
            return floatingPaneTemplate;
        }

        protected void buildAllContents() {
        }

        /**
         * Order matters: the window is initialised and kept hidden, the template is created and
         * its container renamed before the build ends, and only then is the pane's layout set as
         * the template's form.
         */
        private void buildAllComponent(NsLayoutContainer parent, NsdkPane pane, Map<String, Object> properties) {
            this.pane = pane;
            this.parent = parent;

            internalInitWindow(properties);
            PvForm.showForm(this, false);
            this.getFloatingPaneTemplate();
            getPaneContainer().setName(FloatingPaneId);
            this.internalEndBuildWindow();
            this.getFloatingPaneTemplate().setForm(pane.getNsdkLayout());
        }

        /**
         * Showing moves the pane's layout into the template, registers it as a floating child of
         * its parent, installs activation handling, sets caption and size, then shows the window;
         * a pane marked WillBeClosed is not shown. Hiding unregisters the pane and moves its
         * layout back to the parent's container obtained with false.
         */
        public void setVisible(boolean visible) {

            if (visible && (!this.pane.isLifeCycleState(LifeCycleState.WillBeClosed))) {
                this.pane.getNsdkLayout().internalChangeParent(this.getPaneContainer());
                if ((this.pane.parentPane != null) && (!this.pane.parentPane.floatingChildren.contains(this.pane))) {
                    this.pane.parentPane.floatingChildren.add(this.pane);
                    this.pane.parentPane.unsortedFloatingChildren.add(this.pane);
                }

                // The listener is created once and keeps its closed-form registration; the
                // activate registration is removed on hide and added back here when no equal pair
                // is listed.
                if (this.activateListener == null) {
                    this.activateListener = new ActivateWindow(this.pane);
                    this.addFireableListener(NsClosedFormEvent.class, activateListener);
                }
                if (!this.getFireableListeners().contains(new PvFireable.PvFireableListener(NsActivateFormEvent.class, activateListener))) {
                    this.addFireableListener(NsActivateFormEvent.class, activateListener);
                }
                this.setCaption(pane.buildCaption());
                this.resize();
                PvForm.showForm(this, true);

            } else {
                PvForm.showForm(this, false);

                // Hiding finds the pane through the template's form, so a window whose form is
                // gone or has no pane only hides.
                NsdkLayout layout = (NsdkLayout) this.getFloatingPaneTemplate().getForm();
                if (layout == null) {
                    return;
                }
                NsdkPane pane = layout.getNsdkPane();
                if (pane == null) {
                    return;
                }

                this.removeFireableListener(NsActivateFormEvent.class, this.activateListener);
                if (pane.parentPane != null) {
                    pane.parentPane.floatingChildren.remove(pane);
                    pane.parentPane.unsortedFloatingChildren.remove(pane);
                    pane.getNsdkLayout().internalChangeParent(pane.parentPane.getLayoutContainer(false));
                }

            }

        }

        /**
         * Parent links and the pane's floatingParent are cleared before the window closes, so the
         * pane no longer counts as floating.
         */
        public boolean internalForceCloseForm(NsForm.NsCloseReason reason) {
            if (pane.parentPane != null) {
                pane.parentPane.floatingChildren.remove(pane);
                pane.parentPane.unsortedFloatingChildren.remove(pane);
            }
            pane.floatingParent = null;
            return super.internalForceCloseForm(reason);
        }

        public void addCloseListener(INsFireableListener<NsUserEvent> listener) {
            closeListeners.add(listener);
        }

        /**
         * With close listeners registered, each gets an NsUserEvent sourced at the pane and the
         * request reports true without closing; otherwise the pane's own closeForm decides.
         */
        public boolean internalAskCloseForm(NsForm.NsCloseReason reason) {
            if (!closeListeners.isEmpty()) {
                for (INsFireableListener<NsUserEvent> listener : closeListeners) {
                    listener.triggerEvent(new NsUserEvent(pane));
                }
                return true;
            } else {
                return pane.closeForm();
            }
        }

        private class ShortCutEvent implements INsFireableListener<NsShortCutFormEvent> {

            public void triggerEvent(NsShortCutFormEvent e) {
                pane.generateEvent(e);
            }
        }

        private class HelpEvent implements INsFireableListener<NsHelpFormEvent> {

            public void triggerEvent(NsHelpFormEvent e) {
                // The help event is re-created with the pane as source while keeping the original
                // component.
                pane.generateEvent(new NsHelpFormEvent(pane, e.getComponent()));
            }
        }

        /**
         * Handles activation and closing of the floating window for one pane. The parent pane is
         * captured at construction, so later reparenting does not change which list is updated.
         */
        private class ActivateWindow implements INsFireableListener {

            private NsdkPane pane = null;
            private NsdkPane parentPane = null;

            public ActivateWindow(NsdkPane activatedPane) {
                super();
                this.pane = activatedPane;
                this.parentPane = activatedPane.parentPane;
            }

            public void triggerEvent(NsEvent e) {
                if (e instanceof NsActivateFormEvent) {
                    // Enter, Return and Escape shortcuts follow activation: added on the window
                    // when activated, and all removed when deactivated.
                    internalManageShortCut(pane, FloatingPane.this, ((NsActivateFormEvent) e).isActivated());

                    if (((NsActivateFormEvent) e).isActivated()) {
                        if (this.parentPane != null) {
                            // Removing then re-adding moves the pane to the end, so
                            // floatingChildren ends with the most recently activated pane.
                            this.parentPane.floatingChildren.remove(this.pane);
                            this.parentPane.floatingChildren.add(this.pane);
                        }

                        // For an MDI pane the active child gets the menu reload and activate event
                        // instead, and the main window caption is left as is.
                        if (this.pane instanceof NsdkMdiPane) {
                            NsdkPane child = ((NsdkMdiPane) this.pane).getActivedChild();
                            if (child != null) {
                                child.reloadMenu();
                                child.sendEvent(new NsActivateFormEvent(child, true));
                                return;
                            }
                        }
                        pane.reloadMenu();
                        NsAppInstance.getActive().getMainWindow().setCaption(pane.getCaption());
                        pane.sendEvent(new NsActivateFormEvent(pane, true));
                    }
                } else {
                    if (e instanceof NsClosedFormEvent) {
                        // Closing the window reloads the parent pane's menu.
                        if (this.parentPane != null) {
                            this.parentPane.reloadMenu();
                        }
                    }

                }
            }
        }

        /**
         * Runs only while the template's horizontal anchor has a significant begin position. It
         * takes the pane layout's size as the window's client size, or the user size when
         * maximized, then pins the template to all four edges and makes the pane's layout fill it.
         */
        private void resize() {

            if (PvWidget.isBeginPositionPropertySignificant(getFloatingPaneTemplate().getHorizontalAnchor())) {
                clientWidth = getFloatingPaneTemplate().getForm().getWidth();
                clientHeight = getFloatingPaneTemplate().getForm().getHeight();

                if (this.isMaximized()) {
                    this.setClientSize(this.getNsdkPane().getUserClientWidth(), this.getNsdkPane().getUserClientHeight());
                    this.forceSizeState(NsWindowPane.SizeStateType.Maximized);
                } else {
                    this.setClientSize(clientWidth, clientHeight);
                }
                getFloatingPaneTemplate().setHorizontalAnchor(INsComponent.EnhancedAnchorType.BeginFixedAndEndFixed);
                getFloatingPaneTemplate().setVerticalAnchor(INsComponent.EnhancedAnchorType.BeginFixedAndEndFixed);
                this.getNsdkPane().getNsdkLayout().setHorizontalAlignment(INsAlignable.AlignmentValues.Fill);
                this.getNsdkPane().getNsdkLayout().setVerticalAlignment(INsAlignable.AlignmentValues.Fill);

                getFloatingPaneTemplate().setAutoSize(false);
                getFloatingPaneTemplate().setX(0);
                getFloatingPaneTemplate().setY(0);
                getFloatingPaneTemplate().setXEnd(0);
                getFloatingPaneTemplate().setYEnd(0);
            }
        }


        public void setCloseCommand(boolean close_command) {
            this.close_command = close_command;
            this.update_commands();
        }

        public void setMinimizeCommand(boolean minimize_command) {
            this.minimize_command = minimize_command;
            this.update_commands();
        }

        public void setMaximizeCommand(boolean maximize_command) {
            this.maximize_command = maximize_command;
            this.update_commands();
        }

        public void setSysmenuCommand(boolean sysmenu_command) {
            this.sysmenu_command = sysmenu_command;
            this.update_commands();
        }

        /**
         * Hiding the title also turns the system menu command off, which through update_commands
         * removes close, minimize and maximize.
         */
        @Override
        public void setTitleVisible(boolean visible) {
            super.setTitleVisible(visible);
            if (!visible) {
                this.setSysmenuCommand(false);
            }
        }

        /**
         * With the system menu on, each command follows its own flag; with it off, all three are
         * disabled.
         */
        private void update_commands() {

            if (sysmenu_command) {
                this.setCloseable(close_command);
                this.setMinimizable(minimize_command);
                this.setMaximizable(maximize_command);

            } else {
                this.setCloseable(false);
                this.setMinimizable(false);
                this.setMaximizable(false);

            }
        }
    }

    /**
     * Based on getFloatingPane, so it also detects a pane hosted in a floating template before the
     * floatingParent field is set.
     */
    public boolean isFloatingPane() {
        return (this.getFloatingPane() != null);
    }

    public boolean isSecondaryPane() {
        return secondaryPane;
    }

    public boolean isModalPane() {
        return modalPane;
    }

    public boolean isMdichild() {
        return mdiChild;
    }

    /**
     * Besides the field, recognises a layout whose container belongs to a template named
     * FloatingPaneId and returns that template's parent form.
     */
    public FloatingPane getFloatingPane() {
        if (floatingParent != null) {
            return floatingParent;
        }
        else if ((getNsdkLayout() != null) && (getNsdkLayout().getContainer() != null) && (getNsdkLayout().getContainer().getParentLayout() != null) && (getNsdkLayout().getContainer().getParentLayout() instanceof NsTemplateLayout) && (FloatingPaneId.equals(((NsTemplateLayout) getNsdkLayout().getContainer().getParentLayout()).getParent().getName()))) {
            return (FloatingPane) (((NsTemplateLayout) getNsdkLayout().getContainer().getParentLayout()).getParent().getParentForm());
        }

        return null;
    }

    /**
     * Same as the full create with secondary false.
     */
    @Deprecated
    public static NsdkPane create(NsLayoutContainer parent, Class<? extends NsdkPane> classe, Object initUserData, boolean visible, boolean modal) {
        return create(parent, classe, initUserData, visible, modal, false);
    }

    /**
     * Instantiates the pane class, decides floating and windows-menu handling, wraps it in a
     * FloatingPane when floating, applies size state, builds the deferred contents, moves
     * shortcuts and finally applies visibility. Reflection and other failures are rethrown as
     * ENsControlException through the ENsRuntimeException helpers.
     */
    public static NsdkPane create(NsLayoutContainer parent, Class<? extends NsdkPane> classe, Object initUserData, boolean visible, boolean modal, boolean secondary) {
        try {
            Constructor<? extends NsdkPane> constructor = null;
            boolean constructorDefault = false;
            try {
                // The no-argument constructor is preferred; otherwise the (NsLayoutContainer,
                // Object) constructor is used, and if neither exists NoSuchMethodException reaches
                // the handler below.
                constructor = classe.getConstructor();
                constructorDefault = true;
            } catch (NoSuchMethodException e) {
                constructor = classe.getConstructor(NsLayoutContainer.class, Object.class);
            }

            if (constructor == null) {
                return null;
            }
            boolean mdipane = NsdkMdiPane.class.isAssignableFrom(classe);
            FloatingPane fparent = null;

            // Makes the constructor defer component building, which happens further down once
            // floating and size state are settled.
            NsdkAppInstance.getActive().getPrivateAppInstance().setData(BuildContentsDelayed, true);

            // A per-class project parameter, named after the class name, a dot and the
            // AttachChildWindow key, is passed to createLayoutContainer through the application
            // data.
            Boolean data = (Boolean) NsdkAppInstance.getProjectParameter(classe.getName() + "." + AttachChildWindow);
            if (data != null) {
                NsdkAppInstance.getActive().getPrivateAppInstance().setData(AttachChildWindow, data);
            }

            NsdkPane pane = null;
            if (constructorDefault) {
                pane = constructor.newInstance();
                pane.internalInitForm(parent, initUserData);
            } else {
                pane = constructor.newInstance(parent, initUserData);
            }

            if (pane == null) {
                return null;
            }

            pane.modalPane = modal;
            pane.secondaryPane = secondary;

            // Modal panes float when floating modals are enabled, MDI panes when floating MDI is
            // enabled, and other panes when floating panes are enabled.
            boolean floating = (modal && NsdkAppInstance.isFloatingModal()) || (!modal && mdipane && NsdkAppInstance.isFloatingMDI()) || (!modal && !mdipane && NsdkAppInstance.isFloatingPane());
            boolean toBeManagedInWindowsMenu = !mdipane;

            // A pane with neither resizable border nor title, inside a parent that is not an MDI
            // pane and not secondary, stays embedded and out of the windows menu.
            if ((!pane.isBorderResizeEnabled()) && (!pane.isTitleVisible()) && (parent != null) && (!(NsdkPane.getEnclosingNsdkPane(parent) instanceof NsdkMdiPane)) && (!secondary)) {
                floating = false;
                toBeManagedInWindowsMenu = false;
            }
            // Embedded non-MDI panes, and floating top-level panes that are neither modal nor MDI,
            // go in the windows menu. For example a floating non-modal pane with a parent is left
            // out.
            toBeManagedInWindowsMenu = (!floating && toBeManagedInWindowsMenu) || (floating && (parent == null) && !modal && !mdipane);

            pane.windowsInContextMenu = (!NsdkAppInstance.isFloatingPane()) ? true : false;

            if (floating) {
                if (NsdkAppInstance.getMainLayout() == null) {
                    NsdkAppInstance.setMainLayout(new NsEmptyLayout(NsAppInstance.getActive().getMainWindow().getLayoutContainer()));
                }
                // Without a parent, modal windows open on the root window's container and others
                // on the main layout's container.
                if (parent == null) {
                    if (modal) {
                        parent = NsRootLayout.getRootWindow().getContainer();
                    } else {
                        parent = NsdkAppInstance.getMainLayout().getLayoutContainer(true);
                    }
                }
                // Position is read before the window is built, since getX and getY then read the
                // floating window; modal windows are not moved because getX and getY centre them
                // while at 0.
                int paneX = pane.getX();
                int paneY = pane.getY();

                fparent = new FloatingPane(parent, pane, modal, mdipane);

                if (!modal) {
                    fparent.setX(paneX);
                    fparent.setY(paneY);
                }
                // A floating MDI pane opens maximized.
                if (mdipane) {
                    fparent.forceSizeState(NsWindowPane.SizeStateType.Maximized);
                }
            }
            pane.floatingPane = floating;
            pane.floatingParent = fparent;
            // Reapplying the flags now forwards them to the floating window.
            pane.setMinimizable(pane.getMinimizable());
            pane.setMaximizable(pane.getMaximizable());
            pane.updateStyleBorder();

            // Size state is reapplied with the window in place. A floating maximized pane is also
            // maximized again by a delayed operation, while embedded MDI panes and MDI children
            // get their tabbed resize queued.
            if (pane.floatingPane) {
                pane.setSizeState(pane.sizeState);
                if (pane.sizeState == NsWindowPane.SizeStateType.Maximized) {
                    NsdkAppInstance.addNsdkDelayedOperation(NsdkAppInstance.DELAYED_OPERATION_MAXIMIZE_WINDOW, pane);
                }
                pane.setResizedFormEvent(false);
            } else {
                pane.setSizeState(pane.sizeState);
                if (pane.mdiChild) {
                    NsdkAppInstance.addNsdkDelayedOperation(NsdkAppInstance.DELAYED_OPERATION_RESIZE_MDI_CHILD_TABBED, pane);
                }
                if (mdipane) {
                    NsdkAppInstance.addNsdkDelayedOperation(NsdkAppInstance.DELAYED_OPERATION_RESIZE_MDI_MAIN_TABBED, pane);
                }
            }

            if (pane.floatingPane) {
                // The pane's internal client size is pushed to the floating window unless the
                // window is maximized.
                if (!pane.floatingParent.isMaximized()) {
                    pane.setClientSize(pane.getInternalClientWidth(), pane.getInternalClientHeight());
                }
            }

            // Second build with deferral off; window properties are not applied again.
            pane.buildAllNsdkPaneContents(false, false);

            if (toBeManagedInWindowsMenu) {
                // The windows menu is created only if the built contents did not already contain
                // one; shortcuts go on the pane itself only when it is embedded.
                if (pane.getComponent(NsdkWindowsMenu.InternalWindowsMenuName) == null) {
                    pane.createWindowsMenu("Windows");
                }
                if (!floating) {
                    internalManageShortCut(pane, pane, true);
                }
            }

            // Shortcuts of a floating pane move to its window and are removed from the pane.
            if (floating) {
                Map<String, INsComponent> map = pane.getShortCuts();
                if (map != null) {
                    for (Map.Entry<String, INsComponent> entry : map.entrySet()) {
                        fparent.addShortCut(entry.getKey(), entry.getValue());
                    }
                    pane.removeShortCuts();
                }
            }

            // Visibility is applied last, after contents, menus and size are in place.
            pane.setVisible(visible);

            if (visible) {
                if ((floating)) {
                    pane.forceFocus();
                }
            }

            return pane;
        } catch (InvocationTargetException e) {
            // NsTools.filterHaltErrorCause sees the wrapped error before it is rethrown as an
            // error; the final return is reached only if the throw helpers return.
            NsTools.filterHaltErrorCause(e);
            ENsRuntimeException.throwENsError(new ENsControlException("InvocationTargetException while creating NsdkPane " + classe.getCanonicalName(), e));
        } catch (NoSuchMethodException e) {
            ENsRuntimeException.throwENsError(new ENsControlException("NoSuchMethodException while creating NsdkPane " + classe.getCanonicalName(), e));
        } catch (Exception e) {
            ENsRuntimeException.throwENs(new ENsControlException("Exception while creating NsdkPane " + classe.getCanonicalName(), e));
        }
        return null;
    }
    /**
     * Menu wrappers in creation order. reloadMenuImmediatly rebuilds the container from it in that
     * order, resolving each parent by name within the same list.
     */
    private List<INsComponent> currentMenu = new ArrayList<INsComponent>();
    /**
     * While true, recordComponent and deleteComponent leave the record alone and deleteMenu clears
     * only the container.
     */
    private boolean reloadMode = false;

    /**
     * Toolbar and status bar settings are only stored; they reach the main pane's layout on the
     * next menu rebuild.
     */
    public void setToolbarVisible(boolean visible) {
        toolbarVisible = visible;
    }

    public void setToolbarHeight(int height) {
        toolbarHeight = height;
    }

    public void setStatusbarVisible(boolean visible) {
        statusbarVisible = visible;
    }

    public void addToolbarListener(INsFireableListener listener) {
        this.toolbarListeners.add(listener);
    }

    public void removeToolbarListener(INsFireableListener listener) {
        this.toolbarListeners.remove(listener);
    }

    public void addCheckControlsListener(INsFireableListener<NsUserEvent> listener) {
        this.checkControlsListeners.add(listener);
    }

    public void removeCheckControlsListener(INsFireableListener<NsUserEvent> listener) {
        this.checkControlsListeners.remove(listener);
    }

    /**
     * Wrappers created while rebuilding are not recorded again.
     */
    private void recordComponent(INsComponent menu) {
        if (!reloadMode) {
            currentMenu.add(menu);
        }
    }

    private void deleteComponent(INsComponent menu) {
        if (!reloadMode) {
            currentMenu.remove(menu);
        }
    }

    public void refreshMenu() {
        reloadMenu();
    }

    public void refreshMenuImmediatly() {
        reloadMenuImmediatly();
    }

    /**
     * Menu refresh is queued as a delayed operation, and only for a loaded pane.
     */
    protected void reloadMenu() {

        if (isLoaded()) {
            NsdkAppInstance.addNsdkDelayedOperation(NsdkAppInstance.DELAYED_OPERATION_MENU_REFRESH, this);
        }
    }

    /**
     * Rebuilds the menu container and the main pane's toolbar from currentMenu, binding the
     * existing wrappers to fresh entries, then reapplies toolbar, status bar, menu visibility and
     * caption.
     */
    protected void reloadMenuImmediatly() {
        // A pane with no own menu (or only the internal windows menu) delegates to its parent pane
        if (!(((currentMenu.size() != 0) && ((currentMenu.size() != 2) || (!(currentMenu.get(0) instanceof NsdkMenu)) || (!NsdkWindowsMenu.isInternalWindowsMenu(currentMenu.get(0).getName())))) || (getParentNsdkPane() == null) || (secondaryPane))) {
            // Delegation needs a parent and a pane that is not secondary, so the call climbs to
            // the nearest pane with its own menu, to a top pane or to a secondary pane.
            getParentNsdkPane().reloadMenuImmediatly();
            return;
        }

        // Normal panes enable the menu according to their menu flag; modal or secondary panes
        // enable and show it when floating with entries, and disable it otherwise.
        if ((!modalPane) && (!secondaryPane)) {
            this.setMenuEnabled(this.isMenuVisible());
        } else if (isFloatingPane() && (currentMenu.size() != 0)) {
            this.setMenuEnabled(true);
            this.setMenuVisible(true);
        } else {
            this.setMenuEnabled(false);
        }

        if (getMenuContainer() == null) {
            return;
        }

        // Reload mode makes cleanMenu clear only the container and keeps currentMenu intact for
        // the loop below.
        reloadMode = true;
        cleanMenu();

        for (INsComponent comp : currentMenu) {

            NsdkMenu oldParent = null;
            if (comp instanceof NsdkMenu) {
                oldParent = ((NsdkMenu) comp).getParentComponent();
            } else if (comp instanceof NsdkMenuItem) {
                oldParent = ((NsdkMenuItem) comp).getParentComponent();
            }

            // The parent is found by name among the recorded wrappers, for example a File item
            // whose old parent is named File gets the recorded File menu.
            NsdkMenu parent = null;
            if (oldParent != null) {
                for (INsComponent newComp : currentMenu) {
                    if (newComp.getName().equals(oldParent.getName())) {
                        parent = (NsdkMenu) newComp;
                        break;
                    }
                }
            }

            if (comp instanceof NsdkMenu) {
                INsMenuExtra menu = null;
                // The internal windows menu and its end marker are rebuilt through NsdkWindowsMenu
                // so their generated window entries are refreshed as well.
                if (NsdkWindowsMenu.isInternalWindowsMenu(comp.getName())) {
                    menu = NsdkWindowsMenu.refreshBegin((INsMenuExtra) comp, this);
                } else {
                    menu = getMenuContainer().createMenu(parent, ((INsMenuExtra) comp).getCaption(), comp.getName());
                }
                if (menu != null) {
                    // The new entry receives the old entry's properties, then the existing wrapper
                    // is pointed at it, so the wrappers in currentMenu now drive the new entries.
                    menu.getBaseComponent().allowNameChange();
                    PvMenuExtra.copyComponentProperties((IPvMenuExtra) comp.getBaseComponent(), (IPvMenuExtra) menu.getBaseComponent());
                    ((NsdkMenu) comp).internalSetBaseComponent(menu.getBaseComponent());
                }

            } else if (comp instanceof NsdkMenuItem) {
                if (NsdkWindowsMenu.isInternalWindowsEndMenuItem(comp.getName())) {
                    NsdkWindowsMenu.refreshEnd(parent, this);
                } else {
                    INsMenuItemExtra item = getMenuContainer().createMenuItem(parent, ((INsMenuItemExtra) comp).getCaption(), comp.getName());
                    item.getBaseComponent().allowNameChange();
                    PvMenuItemExtra.copyComponentProperties((IPvMenuItemExtra) comp.getBaseComponent(), (IPvMenuItemExtra) item.getBaseComponent());
                    // The static event form is saved before rebinding and set again on the wrapper
                    // afterwards.
                    NsForm form = ((NsdkMenuItem) comp).getStaticEventForm();
                    ((NsdkMenuItem) comp).internalSetBaseComponent(item.getBaseComponent());
                    ((NsdkMenuItem) comp).setStaticEventForm(form);
                }


            }
        }

        // The toolbar is rebuilt from menu items whose toolbar item is visible, in record order,
        // then given this pane's height, visibility and listeners.
        if ((getEnclosingMainPane() != null) && (getEnclosingMainPane().getNsdkLayout() != null) && (getEnclosingMainPane().getNsdkLayout().getToolbar() != null)) {

            getEnclosingMainPane().getNsdkLayout().getToolbar().deleteAll();

            for (INsComponent comp : currentMenu) {
                if (((comp instanceof NsdkMenuItem)) && (((NsdkMenuItem) comp).isToolBarItemVisible())) {
                    getEnclosingMainPane().getNsdkLayout().getToolbar().insertAtEnd(((NsdkMenuItem) comp).getToolBarItem());
                }
            }
            getEnclosingMainPane().getNsdkLayout().getToolbar().setPreferredHeight(toolbarHeight);
            getEnclosingMainPane().getNsdkLayout().setToolbarVisible(toolbarVisible);

            getEnclosingMainPane().getNsdkLayout().getToolbar().setFireableListeners(toolbarListeners);
        }
        if ((getEnclosingMainPane() != null) && (getEnclosingMainPane().getNsdkLayout() != null)) {
            getEnclosingMainPane().getNsdkLayout().setStatusbarVisible(statusbarVisible);
        }

        // Reload mode ends before setMenuVisible, which returns early while it is on.
        reloadMode = false;
        setMenuVisible(isMenuVisible());
        setCaption(getCaption());
    }

    /**
     * Returns the existing windows menu when there is one; otherwise creates it together with its
     * end marker.
     */
    public INsMenuExtra createWindowsMenu(String caption) {
        if (this.windowsMenu == null) {
            this.windowsMenu = NsdkWindowsMenu.createWindowsMenu(this, caption);
            markWindowsMenuItemEnd();
        }
        return this.windowsMenu;
    }

    /**
     * Removes the current end marker through removeComponent, whose actual removal is delayed, and
     * creates a new one under the windows menu.
     */
    public INsMenuItemExtra markWindowsMenuItemEnd() {
        if (this.windowsMenuItemEnd != null) {
            removeComponent(this.windowsMenuItemEnd);
        }
        if (this.windowsMenu != null) {
            this.windowsMenuItemEnd = NsdkWindowsMenu.createWindowsMenuItemEnd(this, this.windowsMenu);
        }
        return this.windowsMenuItemEnd;
    }

    /**
     * Removes the child's entry from the windows menu before taking it out of this pane's layout.
     */
    protected void removeChild(NsdkPane pane) {
        if (windowsMenu != null) {
            NsdkWindowsMenu.remove(windowsMenu, this, pane);
        }
        getNsdkLayout().remove(pane);
    }

    /**
     * Closes the pane for good: a top-level main pane clears its menu, the state moves to
     * WillBeClosed, and on success the pane is unregistered from its MDI parent or the main pane
     * list and parent, its floating window and layout are closed, and the state becomes
     * NatJetClosing. Quit on close closes the application whatever the result.
     */
    public boolean internalForceCloseForm(NsForm.NsCloseReason reason) {

        if (isMainPane() && (getAttachChildPosition() == null)) {
            cleanMenu();
        }

        setKeepOpened(false);

        boolean result = false;

        // The state before closing is kept so it can be requested again if the superclass refuses.
        LifeCycleState oldLifeCycleState = setLifeCycleState(LifeCycleState.WillBeClosed);
        if (super.internalForceCloseForm(reason)) {

            if (this.mdiChild) {
                ((NsdkMdiPane) parentPane).deletePane(this);
            } else {
                if (NsdkAppInstance.getMainPanes().contains(this)) {
                    NsdkAppInstance.removeMainPane(this);
                }
                if (this.getParentNsdkPane() != null) {
                    this.getParentNsdkPane().removeChild(this);
                }
            }

            if (this.parentPane != null) {
                this.parentPane.getNsdkLayout().remove(this);
            }
            if (this.floatingParent != null) {
                // The window's shortcuts are removed before it is closed.
                internalManageShortCut(this, this.floatingParent, false);
                this.floatingParent.internalForceCloseForm(NsForm.NsCloseReason.SYSTEM_INTEGRITY);
            }
            if (this.getNsdkLayout() != null) {
                this.getNsdkLayout().internalForceCloseForm(reason);
            }
            // Hiding is skipped when the whole session is about to close.
            if (!PvAppInstance.isCloseSessionImminent()) {
                setVisible(false);
            }
            result = true;
            this.setLifeCycleState(LifeCycleState.NatJetClosing);
        } else {
            this.setLifeCycleState(oldLifeCycleState);
        }

        if (isQuitOnClose()) {
            NsdkAppInstance.close();
        }


        return result;
    }

    /**
     * keepOpened is off only for the superclass close and is turned back on afterwards; a pane no
     * longer loaded is marked NatJetClosed throughout its hierarchy.
     */
    public boolean closeForm() {
        setKeepOpened(false);

        boolean result = super.closeForm();

        setKeepOpened(true);

        if (!this.isLoaded()) {
            (new ParseSetClosedFormFlag(this, NsdkPane.LifeCycleState.NatJetClosed)).startProcess();
        }

        return result;
    }

    /**
     * In the non-init pass, sets the given state on every NsdkPane in the hierarchy and drops its
     * toolbar listeners and context menu listener.
     */
    private class ParseSetClosedFormFlag extends PvForm.NsParseFormHierarchyListener {

        LifeCycleState lifeCycleStateToBeSet;

        public ParseSetClosedFormFlag(NsForm form, LifeCycleState lifeCycleStateToBeSet) {
            super(form);
            this.lifeCycleStateToBeSet = lifeCycleStateToBeSet;
        }

        public ParseSetClosedFormFlag(INsComponent comp, LifeCycleState lifeCycleStateToBeSet) {
            super(comp);
            this.lifeCycleStateToBeSet = lifeCycleStateToBeSet;
        }

        @Override
        public boolean parsePane(NsPane pane, boolean init, int level) {
            if (!init) {
                if (pane instanceof NsdkPane) {
                    ((NsdkPane) pane).setLifeCycleState(lifeCycleStateToBeSet);

                    ((NsdkPane) pane).toolbarListeners.clear();
                    ((NsdkPane) pane).enableContextMenuListener = null;
                }
            }
            return super.parsePane(pane, init, level);
        }
    }

    /**
     * keepOpened is switched off only while the superclass finalizes.
     */
    public boolean finalizeClose(boolean close) {
        setKeepOpened(false);

        boolean result = super.finalizeClose(close);

        setKeepOpened(true);

        return result;
    }

    /**
     * Picks the pane to show: the first loaded, visible, undocked brother, descending into an MDI
     * pane's active child or the first such child; then a visible parent; then the first main
     * pane, forced visible; then this pane if loaded. Returns null when the layout has no
     * enclosing empty layout.
     */
    private NsdkPane getPaneToBeDisplayed() {

        if (NsdkLayout.getEnclosingEmptyLayout(this.getNsdkLayout().getContainer(), false) == null) {
            return null;
        }

        List<NsdkPane> brothers = getNsdkLayout().getBrothers();

        NsdkPane pane = null;
        for (NsdkPane brother : brothers) {
            if (brother.isLoaded() && brother.isVisible() && (brother.getAttachChildPosition() == null)) {
                pane = brother;
                break;
            }
        }

        if (pane != null) {
            if (pane instanceof NsdkMdiPane) {
                NsdkPane child = ((NsdkMdiPane) pane).getActivedChild();
                if ((child != null) && (child.isLoaded()) && (child.isVisible())) {
                    NsdkPane subChild = child.getPaneToBeDisplayed();
                    return subChild != null ? subChild : child;
                }
            }
            for (NsdkPane child : pane.getNsdkLayout().getChildren()) {
                if (child.isLoaded() && child.isVisible() && (child.getAttachChildPosition() == null)) {
                    NsdkPane subChild = child.getPaneToBeDisplayed();
                    return subChild != null ? subChild : child;
                }
            }
            return pane;
        }

        if ((getParentNsdkPane() != null) && (getParentNsdkPane().isVisible())) {
            return getParentNsdkPane();
        }

        if (NsdkAppInstance.getMainPanes().size() != 0) {
            pane = NsdkAppInstance.getMainPanes().get(0);
            // The flag is set directly, without setVisible, because the caller goes on to show
            // this pane.
            pane.visible = true;
            return pane;
        }

        if (this.isLoaded()) {
            this.visible = true;
            return this;
        }

        return null;
    }

    /**
     * Removing and re-adding a main pane, or a pane in its parent's layout, re-queues it with its
     * current visibility; MDI children are left as they are.
     */
    private void managePriority() {
        if (mdiChild) {
        } else if (this.isMainPane()) {
            if (NsdkAppInstance.getMainPanes().contains(this)) {
                NsdkAppInstance.removeMainPane(this);
                NsdkAppInstance.addMainPane(this, this.isVisible());
            }
        } else if (getNsdkLayout().getParentNsdkLayout() != null) {
            if (getNsdkLayout().getParentNsdkLayout().getChildren().contains(this)) {
                getNsdkLayout().getParentNsdkLayout().remove(this);
                getNsdkLayout().getParentNsdkLayout().add(this, this.isVisible());
            }
        }

    }

    /**
     * Docked panes update their area. A shown pane hides its embedded undocked children, then at
     * each level up shows only the pane on the path among its brothers (keeping an MDI parent
     * shown and skipping floating or modal levels) and shows itself. A hidden pane is moved to the
     * enclosing empty layout's container obtained with false.
     */
    private void manageVisibility() {
        if (this.getAttachChildPosition() != null) {
            this.getNsdkLayout().setVisible(this.isVisible(), this.getAttachChildPosition());

            if (this.getNsdkLayout().getParentNsdkLayout().isLoaded()) {
                this.getNsdkLayout().getParentNsdkLayout().updateDisplayChildWindow(this.getAttachChildPosition());
            }
            return;
        }

        if (this.isVisible()) {
            for (NsdkPane child : getNsdkLayout().getChildren()) {
                if (!child.isFloatingPane() && (child.getAttachChildPosition() == null)) {
                    child.getNsdkLayout().setVisible(false, null);
                }
            }

            NsdkLayout layout = getNsdkLayout();
            NsdkPane pane;
            while (layout != null) {
                pane = layout.getNsdkPane();

                if (pane.isFloatingPane() || pane.isModalPane()) {
                } else {
                    List<NsdkPane> brothers = layout.getBrothers();
                    for (NsdkPane brother : brothers) {
                        if ((brother instanceof NsdkMdiPane) && (brother == pane.getParentNsdkPane())) {
                            brother.getNsdkLayout().setVisible(true, null);
                        } else if ((brother.getAttachChildPosition() == null) && (!brother.isFloatingPane())) {
                            brother.getNsdkLayout().setVisible((brother == pane), null);
                        }
                    }
                }
                layout = layout.getParentNsdkLayout();
            }

            try {
                this.show();
                this.getNsdkLayout().show();
            } catch (final ENsUnableToRemoveForm ex) {
            }
        } else {
            NsEmptyLayout parent = NsdkLayout.getEnclosingEmptyLayout(this.getNsdkLayout().getContainer(), false);

            this.internalChangeParent(parent.getLayoutContainer(false));
        }

    }

    /**
     * Unloading marks every pane in the hierarchy NatJetClosed.
     */
    public void setLoadedForm(boolean loaded) {
        super.setLoadedForm(loaded);

        if (!this.isLoaded()) {
            (new ParseSetClosedFormFlag(this, NsdkPane.LifeCycleState.NatJetClosed)).startProcess();
        }
    }

    /**
     * Veto hook called with the before-close result; returning false stops the termination.
     */
    public static abstract class NsdkCloseFormTerminateListener {

        public abstract boolean closeFormTerminate(boolean success);
    }

    public void setCloseFormTerminateListener(NsdkCloseFormTerminateListener listener) {
        this.closeFormTerminateListener = listener;
    }

    /**
     * Combines the close-terminate vetoes with the incoming result, always running the vetoes
     * first. If termination is still allowed and not yet done, it starts the asynchronous
     * termination and returns success without calling the superclass; otherwise the superclass
     * finishes and the main pane is passed on when this pane held it.
     */
    @Override
    protected boolean internalAskCloseFormTerminate(boolean success) {
        
        success = (new CloseFormTerminateProcessListener(this, success)).runProcess() && success;

        if (success && (!this.isLifeCycleState(LifeCycleState.NatStarTerminateDone))) {
            this.internalAskCloseFormTerminate();
        } else {
            success = super.internalAskCloseFormTerminate(success);
            if (success) {
                // The first remaining main pane becomes the application's main pane, or none when
                // the list is empty.
                if (NsdkPane.getMainPane() == this) {
                    if (NsdkAppInstance.getMainPanes().size() != 0) {
                        NsdkPane.setMainPane(NsdkAppInstance.getMainPanes().get(0));
                    } else {
                        NsdkPane.setMainPane(null);
                    }
                }
            }
        }
        return success;
    }

    /**
     * Runs once, until NatStarTerminateDone is reached: marks the pane WillBeClosed, fires the
     * terminate event for its layout and queues the delayed completion below.
     */
    public void internalAskCloseFormTerminate() {
        if (!this.isLifeCycleState(LifeCycleState.NatStarTerminateDone)) {
            this.setLifeCycleState(LifeCycleState.WillBeClosed);
            NsdkAppInstance.fireNsdkTerminateEvent(this.getNsdkLayout());

            NsdkAppInstance.addDelayedOperationListener(new CloseNatJetFormDelayedListener());
        }
    }

    /**
     * Delayed completion: marks the hierarchy NatStarClosed, lets the superclass finish with
     * success true, hands on the main pane if needed and unregisters itself.
     */
    private class CloseNatJetFormDelayedListener implements INsApplicationFireableListener<NsDelayedOperationEvent> {

        public void triggerEvent(NsDelayedOperationEvent e) {
            (new ParseSetClosedFormFlag(NsdkPane.this, LifeCycleState.NatStarClosed)).startProcess();
            boolean success = NsdkPane.super.internalAskCloseFormTerminate(true);
            if (success) {
                if (NsdkPane.getMainPane() == NsdkPane.this) {
                    if (NsdkAppInstance.getMainPanes().size() != 0) {
                        NsdkPane.setMainPane(NsdkAppInstance.getMainPanes().get(0));
                    } else {
                        NsdkPane.setMainPane(null);
                    }
                }
            }
            NsdkAppInstance.removeDelayedOperationListener(this);
        }
    }

    /**
     * Asks the close-terminate veto of every NsdkPane in a form hierarchy. runProcess resets the
     * aggregate to true before walking, every veto is called even after one refuses, and the
     * results are combined with AND.
     */
    private static class CloseFormTerminateProcessListener extends PvForm.NsParseFormHierarchyListener {

        private boolean beforeCloseFormEventSuccess;
        private boolean closeFormTerminateSuccess;

        public CloseFormTerminateProcessListener(NsForm form, boolean beforeCloseFormEventSuccess) {
            super(form);
            this.beforeCloseFormEventSuccess = beforeCloseFormEventSuccess;
        }

        public boolean runProcess() {
            this.closeFormTerminateSuccess = true;
            this.startProcess();
            return closeFormTerminateSuccess;
        }

        @Override
        public boolean parsePane(NsPane pane, boolean init, int level) {
            if (init) {
                return true;
            }

            if ((pane instanceof NsdkPane)
                    && (((NsdkPane) pane).closeFormTerminateListener != null)) {

                boolean success = ((NsdkPane) pane).closeFormTerminateListener.closeFormTerminate(beforeCloseFormEventSuccess);
                this.closeFormTerminateSuccess = (this.closeFormTerminateSuccess && success);

            }
            return true;
        }
    }

    /**
     * The pane keeps the value given, but its floating window is never moved to a negative
     * position: x = -20 places the window at 0.
     */
    @Override
    public void setX(int x) {
        super.setX(x);
        FloatingPane fpane = getFloatingPane();
        if (fpane != null) {
            fpane.setX((x < 0) ? 0 : x);
        }
    }

    @Override
    public void setY(int y) {
        super.setY(y);
        FloatingPane fpane = getFloatingPane();
        if (fpane != null) {
            fpane.setY((y < 0) ? 0 : y);
        }
    }

    /**
     * A floating modal pane at x 0 is centred in the browser: width 1024 and pane width 400 give
     * (1024 - 400) / 2 = 312.
     */
    public int getX() {
        FloatingPane fpane = getFloatingPane();
        if (fpane == null) {
            return this.getNsdkLayout().getX();
        } else {
            int x = fpane.getX();
            if ((x == 0) && this.modalPane) {
                int browserWidth = (Integer) NsAppInstance.getClientProperty(NsAppInstance.ClientProperty.BROWSER_CLIENT_WIDTH);
                x = (browserWidth - this.getWidth()) / 2;
            }
            return x;
        }
    }

    public int getY() {
        FloatingPane fpane = getFloatingPane();
        if (fpane == null) {
            return this.getNsdkLayout().getY();
        } else {
            int y = fpane.getY();
            if ((y == 0) && this.modalPane) {
                int browserHeight = (Integer) NsAppInstance.getClientProperty(NsAppInstance.ClientProperty.BROWSER_CLIENT_HEIGHT);
                y = (browserHeight - this.getHeight()) / 2;
            }
            return y;
        }
    }

    /**
     * Adds the X of every ancestor pane; for example 20 inside a parent at 100 inside a top pane
     * at 0 gives 120.
     */
    public int getAbsoluteX() {
        return this.getX() + (getParentNsdkPane() != null ? (getParentNsdkPane().getAbsoluteX()) : 0);
    }

    public int getAbsoluteY() {
        return this.getY() + (getParentNsdkPane() != null ? (getParentNsdkPane().getAbsoluteY()) : 0);
    }

    /**
     * Takes an outer width: for a floating pane the window's decoration is subtracted, so 500 with
     * decoration 10 sets client width 490 on both window and layout, and the resize event compares
     * 490 with the previous client width.
     */
    public void setWidth(int w) {
        if (getSizeState() == NsWindowPane.SizeStateType.Maximized) {
            setSizeState(NsWindowPane.SizeStateType.Original);
        }
        int oldWidth = getClientWidth();
        NsPane pane = this;

        FloatingPane fpane = getFloatingPane();
        if (fpane != null) {
            withoutFloatingDecorationClientWidth = w;
            w -= fpane.calculateDecorationWidth();
            fpane.setClientWidth(w);
            pane = fpane;
        }

        getNsdkLayout().setClientWidth(w);
        if (w != oldWidth) {
            int height = getClientHeight();
            generateEvent(new NsResizedFormEvent(pane, w, height, oldWidth, height));
        }
    }

    /**
     * Height counterpart of setWidth: decoration height is subtracted for a floating pane and the
     * outer value is saved for docking.
     */
    public void setHeight(int h) {
        if (getSizeState() == NsWindowPane.SizeStateType.Maximized) {
            setSizeState(NsWindowPane.SizeStateType.Original);
        }
        int oldHeight = getClientHeight();
        NsPane pane = this;

        FloatingPane fpane = getFloatingPane();
        if (fpane != null) {
            withoutFloatingDecorationClientHeight = h;
            h -= fpane.calculateDecorationHeight();
            fpane.setClientHeight(h);
            pane = fpane;
        }

        getNsdkLayout().setClientHeight(h);
        if (h != oldHeight) {
            int width = getClientWidth();
            generateEvent(new NsResizedFormEvent(pane, width, h, width, oldHeight));
        }
    }

    /**
     * Both-dimension form of setWidth and setHeight without leaving the maximized state; the event
     * goes to the floating window when there is one and only when generateEvent is true.
     */
    public void setSize(int w, int h, boolean generateEvent) {
        int oldWidth = getClientWidth();
        int oldHeight = getClientHeight();
        NsPane pane = this;

        FloatingPane fpane = getFloatingPane();
        if (fpane != null) {
            withoutFloatingDecorationClientWidth = w;
            withoutFloatingDecorationClientHeight = h;
            w -= fpane.calculateDecorationWidth();
            h -= fpane.calculateDecorationHeight();
            fpane.setClientSize(w, h);
            pane = fpane;
        }

        getNsdkLayout().setClientSize(w, h);
        if ((generateEvent) && ((w != oldWidth) || (h != oldHeight))) {
            pane.generateEvent(new NsResizedFormEvent(pane, w, h, oldWidth, oldHeight));
        }
    }

    public void setSize(int w, int h) {
        setSize(w, h, true);
    }

    /**
     * A floating pane reports its layout width plus the window's decoration, the inverse of
     * setWidth.
     */
    @Override
    public int getWidth() {
        FloatingPane fpane = getFloatingPane();
        if (fpane != null) {
            return getNsdkLayout().getClientWidth() + fpane.calculateDecorationWidth();
        }

        return getNsdkLayout().getClientWidth();
    }

    @Override
    public int getHeight() {
        FloatingPane fpane = getFloatingPane();
        if (fpane != null) {
            return getNsdkLayout().getClientHeight() + fpane.calculateDecorationHeight();
        }

        return getNsdkLayout().getClientHeight();
    }

    /**
     * Prefers the floating window's client width. A maximized floating child with no width yet
     * uses its parent's width minus decoration, and a maximized embedded pane uses its tab
     * selector or the browser width; otherwise the layout's width.
     */
    public int getClientWidth() {
        FloatingPane fpane = getFloatingPane();
        int clientWidth = -1;
        if (fpane != null) {
            clientWidth = fpane.getClientWidth();
            if ((clientWidth < 0) && (this.getParentNsdkPane() != null) && (getSizeState() == NsWindowPane.SizeStateType.Maximized)) {
                int parentWidth = this.getParentNsdkPane().getClientWidth();
                clientWidth = parentWidth - fpane.calculateDecorationWidth();
            }

        } else if ((clientWidth < 0) && (getSizeState() == NsWindowPane.SizeStateType.Maximized)) {
            if (getNsdkLayout().getParentForm() instanceof NsTabbedPaneLayout) {
                INsFormSelector fs = NsTabbedPaneLayout.getParentComponent(this.getNsdkLayout());
                clientWidth = fs.getClientWidth();
            } else if (this.getParentNsdkPane() == null) {
                Object oWidth = NsAppInstance.getClientProperty(NsAppInstance.ClientProperty.BROWSER_CLIENT_WIDTH);
                if (oWidth != null) {
                    clientWidth = (Integer) oWidth;
                }
            }
        }

        if (clientWidth < 0) {
            clientWidth = getNsdkLayout().getClientWidth();
        }

        return clientWidth;
    }

    /**
     * Same order as getClientWidth, but the computed cases subtract toolbarHeight. For example a
     * layout 600 high with a 30-pixel toolbar gives 570, while a non-negative height from the
     * floating window is returned as is.
     */
    public int getClientHeight() {
        FloatingPane fpane = getFloatingPane();
        int clientHeight = -1;
        if (fpane != null) {
            clientHeight = fpane.getClientHeight();
            if ((clientHeight < 0) && (this.getParentNsdkPane() != null) && (getSizeState() == NsWindowPane.SizeStateType.Maximized)) {
                int parentHeight = this.getParentNsdkPane().getClientHeight();
                clientHeight = parentHeight - fpane.calculateDecorationHeight() - toolbarHeight;
            }

        } else if ((clientHeight < 0) && (getSizeState() == NsWindowPane.SizeStateType.Maximized)) {
            if (getNsdkLayout().getParentForm() instanceof NsTabbedPaneLayout) {
                INsFormSelector fs = NsTabbedPaneLayout.getParentComponent(this.getNsdkLayout());
                clientHeight = fs.getClientHeight() - toolbarHeight;
            } else if (this.getParentNsdkPane() == null) {
                Object oHeight = NsAppInstance.getClientProperty(NsAppInstance.ClientProperty.BROWSER_CLIENT_HEIGHT);
                if (oHeight != null) {
                    clientHeight = (Integer) oHeight - toolbarHeight;
                }
            }
        }

        if (clientHeight < 0) {
            clientHeight = getNsdkLayout().getClientHeight() - toolbarHeight;
        }

        return clientHeight;
    }

    /**
     * Bypass the floating and maximized logic and read the superclass client size directly.
     */
    public int getInternalClientWidth() {
        return super.getClientWidth();
    }

    public int getInternalClientHeight() {
        return super.getClientHeight();
    }

    /**
     * Resize through the superclass without touching the floating window or firing events, while
     * still recording the user-requested size.
     */
    public void setInternalClientSize(int w, int h) {
        super.setClientSize(w, h);
        this.userClientWidth = w;
        this.userClientHeight = h;
    }

    public void setInternalClientWidth(int w) {
        super.setClientWidth(w);
        this.userClientWidth = w;
    }

    public void setInternalClientHeight(int h) {
        super.setClientHeight(h);
        this.userClientHeight = h;
    }

    private void initCtrl() {
        ctrlIdMap = new IdentityHashMap<Object, Integer>();
        idToCtrlMap = new TreeMap<Integer, Object>();
    }

    /**
     * Fails when the object or the id is already registered. A wrapper whose base component
     * differs is mapped under both objects, but only the wrapper is returned by getCtrl; for
     * example registering a wrapper as 5 makes getCtrlId of its base component 5 as well.
     */
    public boolean registerCtrl(Object ctrl, int id) {

        Integer idBox = id;
        if ((!ctrlIdMap.containsKey(ctrl)) && (!idToCtrlMap.containsKey(idBox))) {
            ctrlIdMap.put(ctrl, idBox);
            if ((ctrl instanceof INsComponent) && (((INsComponent) ctrl).getBaseComponent() != ctrl)) {
                ctrlIdMap.put(((INsComponent) ctrl).getBaseComponent(), idBox);
            }
            idToCtrlMap.put(idBox, ctrl);
            return true;
        }
        return false;

    }

    public boolean unregisterCtrl(Object ctrl, int id) {
        if ((ctrl instanceof INsComponent) && (((INsComponent) ctrl).getBaseComponent() != ctrl)) {
            ctrlIdMap.remove(((INsComponent) ctrl).getBaseComponent());
        }
        // The non-short-circuit AND removes from both maps, and true needs entries in both.
        return (ctrlIdMap.remove(ctrl) != null) & (idToCtrlMap.remove(id) != null);

    }

    public Object getCtrl(int id) {
        return idToCtrlMap.get(id);
    }

    /**
     * Unregistered objects give -1 here, while getCtrlId2 returns null.
     */
    public int getCtrlId(Object ctrl) {
        Integer id = ctrlIdMap.get(ctrl);
        return (id != null) ? id : -1;
    }

    public Integer getCtrlId2(Object ctrl) {
        return ctrlIdMap.get(ctrl);
    }

    /**
     * Highest registered id, or 0 when nothing is registered.
     */
    public int lastCtrlId() {
        return idToCtrlMap.isEmpty() ? 0 : idToCtrlMap.lastKey();
    }

    public int fillWindowCtrlIdsMap(NsdkPane wnd, int startId) {
        startId += 0;
        return startId;
    }

    /**
     * Stored flag is forwarded to the floating window when the pane floats.
     */
    public void setMaximizable(boolean state) {
        maximizable = state;

        if (this.getFloatingPane() != null) {
            this.getFloatingPane().setMaximizable(state);
        }
    }

    public boolean getMaximizable() {
        return maximizable;
    }

    public void setMinimizable(boolean state) {
        minimizable = state;

        if (this.getFloatingPane() != null) {
            this.getFloatingPane().setMinimizable(state);
        }
    }

    public boolean getMinimizable() {
        return minimizable;
    }

    public void setSizeState(NsWindowPane.SizeStateType state) {
        setSizeState(state, true);
    }

    /**
     * Restore is applied but not stored. A floating pane sets the window's state and, on a real
     * change after init, resizes to the window without an event and then sends resize events to
     * window and pane when sizes differ. A docked pane fills its area, and an embedded pane stores
     * both Maximized and Minimized as Maximized.
     */
    public void setSizeState(NsWindowPane.SizeStateType state, boolean generateEvent) {
        // Read before the change; for a floating pane this is the window's current state.
        NsWindowPane.SizeStateType oldState = getSizeState();

        if (state != NsWindowPane.SizeStateType.Restore) {
            this.sizeState = state;
        }

        if (this.getFloatingPane() != null) {
            int oldWidth = getFloatingPane().getClientWidth();
            int oldHeight = getFloatingPane().getClientHeight();
            this.getFloatingPane().forceSizeState(state);
            
            this.getNsdkLayout().setAlignment(INsAlignable.AlignmentValues.FillNoScroll);
            if ((this.isLoaded()) && (isNowInitialized()) && (state != oldState) && (state != NsWindowPane.SizeStateType.Restore)) {
                adaptSize(getFloatingPane().getWidth(), getFloatingPane().getHeight(), false);
                if (generateEvent) {
                    if ((getFloatingPane().getClientWidth() != oldWidth) || (getFloatingPane().getClientHeight() != oldHeight)) {
                        getFloatingPane().sendEvent(new NsResizedFormEvent(getFloatingPane(), getFloatingPane().getClientWidth(), getFloatingPane().getClientHeight(), oldWidth, oldHeight));
                    }
                    if ((oldWidth != getClientWidth()) || (oldHeight != getClientHeight())) {
                        this.sendEvent(new NsResizedFormEvent(this, getClientWidth(), getClientHeight(), oldWidth, oldHeight));
                    }
                }
            }
        } else if (this.getAttachChildPosition() != null) {
            this.getNsdkLayout().setAlignment(INsAlignable.AlignmentValues.FillNoScroll);
        } else {
            switch (state) {
                case Maximized:
                case Minimized:
                    sizeState = NsWindowPane.SizeStateType.Maximized;
                    this.getNsdkLayout().setAlignment(INsAlignable.AlignmentValues.Fill);
                    break;
                case Original:
                case Restore:
                    // An MDI pane that is a main pane keeps its alignment when restored; other
                    // panes align to the beginning.
                    if ((this instanceof NsdkMdiPane) && (this.isMainPane())) {
                    } else {
                        this.getNsdkLayout().setAlignment(INsAlignable.AlignmentValues.Begin);
                    }
                    break;
            }
        }
    }

    /**
     * While floating, the window's maximized or minimized state wins over the stored field.
     */
    public NsWindowPane.SizeStateType getSizeState() {
        NsWindowPane.SizeStateType currentSizeState = sizeState;
        if (this.getFloatingPane() != null) {
            currentSizeState = this.getFloatingPane().isMaximized() ? (NsWindowPane.SizeStateType.Maximized) : (this.getFloatingPane().isMinimized() ? NsWindowPane.SizeStateType.Minimized : NsWindowPane.SizeStateType.Original);
        }

        return currentSizeState;
    }

    public void setSizeRedraw(boolean sizeRedraw) {
        this.sizeRedraw = sizeRedraw;
    }

    public boolean isSizeRedraw() {
        return sizeRedraw;
    }

    public void setNsdkPosAndSize(NsdkPosAndSizeType state) {
        nsdkPosAndSize = state;
    }

    public NsdkPosAndSizeType getNsdkPosAndSize() {
        return nsdkPosAndSize;
    }

    public LifeCycleState getLifeCycleState() {
        return lifeCycleState;
    }

    /**
     * Accepts a forward move by ordinal, any move out of ToBeClosed, or a move from
     * InitToBeRefired to an earlier state; other requests are ignored and the current state
     * returned. For example Opened to Created is ignored, while InitToBeRefired to Created is
     * taken.
     */
    public LifeCycleState setLifeCycleState(LifeCycleState lifeCycleState) {
        LifeCycleState oldLifeCycleState = this.lifeCycleState;

        if (this.lifeCycleState.equals(LifeCycleState.ToBeClosed) || (this.lifeCycleState.ordinal() < lifeCycleState.ordinal()) || (this.lifeCycleState.equals(LifeCycleState.InitToBeRefired) && (lifeCycleState.ordinal() < LifeCycleState.InitToBeRefired.ordinal()))) {
            this.lifeCycleState = lifeCycleState;

            if (delayeds != null) {
                // Delayed operations are fired from a copy so a listener may add or remove
                // operations while they run.
                List<LifeCycleDelayedOperation> copyDelayeds = new ArrayList<LifeCycleDelayedOperation>(delayeds);
                for (LifeCycleDelayedOperation delayed : copyDelayeds) {
                    if (this.isLifeCycleState(delayed.state)) {
                        delayed.listener.triggerEvent(new NsDelayedOperationEvent());
                        delayeds.remove(delayed);
                    }
                }
                if (delayeds.isEmpty()) {
                    delayeds = null;
                }
            }

            // Crossing into Opened or later replays the stored visibility and focuses a visible
            // floating pane.
            if (oldLifeCycleState.ordinal() < LifeCycleState.Opened.ordinal() && this.lifeCycleState.ordinal() >= LifeCycleState.Opened.ordinal()) {
                this.setVisible(isVisible());
                if (isFloatingPane() && isVisible()) {
                    this.forceFocus();
                }
            }
        }

        return oldLifeCycleState;
    }

    /**
     * States before ToBeClosed count as reached only while the pane is not closing; closing states
     * compare ordinals alone.
     */
    public boolean isLifeCycleState(LifeCycleState lifeCycleState) {

        if (lifeCycleState.ordinal() < LifeCycleState.ToBeClosed.ordinal()) {
            return this.lifeCycleState.ordinal() >= lifeCycleState.ordinal() && !this.isLifeCycleState(LifeCycleState.ToBeClosed);
        } else {
            return this.lifeCycleState.ordinal() >= lifeCycleState.ordinal();
        }
    }

    /**
     * Returns false without queueing when the state is already reached, so the caller must act
     * itself; otherwise the listener waits for setLifeCycleState.
     */
    public boolean addLifeCycleDelayedOperation(LifeCycleState state, INsApplicationFireableListener listener) {
        if (this.isLifeCycleState(state)) {
            return false;
        }

        if (delayeds == null) {
            delayeds = new ArrayList<LifeCycleDelayedOperation>();
        }
        delayeds.add(new LifeCycleDelayedOperation(state, listener));

        return true;
    }

    /**
     * Matches state and listener by identity and drops the list once empty.
     */
    public void removeLifeCycleDelayedOperation(LifeCycleState state, INsApplicationFireableListener listener) {
        if (delayeds != null) {
            List<LifeCycleDelayedOperation> copyDelayeds = new ArrayList<LifeCycleDelayedOperation>(delayeds);
            for (LifeCycleDelayedOperation delayed : copyDelayeds) {
                if ((state == delayed.state) && (listener == delayed.listener)) {
                    delayeds.remove(delayed);
                }
            }
            if (delayeds.isEmpty()) {
                delayeds = null;
            }
        }
    }

    /**
     * Returns a new list of listeners registered for exactly that state, not for states already
     * reached.
     */
    public List<INsApplicationFireableListener> getLifeCycleDelayedOperations(LifeCycleState state) {
        List<INsApplicationFireableListener> listeners = new ArrayList<INsApplicationFireableListener>();

        if (delayeds == null) {
            return listeners;
        }

        for (LifeCycleDelayedOperation delayed : delayeds) {
            if ((delayed.state == state)) {
                listeners.add(delayed.listener);
            }
        }

        return listeners;
    }

    private static class LifeCycleDelayedOperation implements Serializable {

        LifeCycleState state;
        INsApplicationFireableListener listener;

        public LifeCycleDelayedOperation(LifeCycleState state, INsApplicationFireableListener listener) {
            this.state = state;
            this.listener = listener;
        }
    }
}
