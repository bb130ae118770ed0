/* Stand-in for the host web UI framework: not the real one. A window: position, size state, decoration, raise and activation, its own menu bar and message boxes. */
package fr.veldafen.natjet.window;

import fr.veldafen.natjet.behavior.INsCaptionable;
import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.behavior.INsHierarchicalComponent;
import fr.veldafen.natjet.event.NsActivateFormEvent;
import fr.veldafen.natjetinternal.application.PvHost;
import fr.veldafen.natjetinternal.control.IPvMenuBarOwner;
import fr.veldafen.natjetinternal.control.PvMenuBar;
import fr.veldafen.natjetinternal.util.PvPropertiesMapFactory;
import fr.veldafen.natjetinternal.window.PvMsgBox;

import java.util.Map;

public abstract class NsWindowPane extends NsPane implements IPvMenuBarOwner, INsCaptionable, INsMsgBoxCapable {

    public enum properties implements PvPropertiesMapFactory.PropertyKey {
        Modal, Maximizable, Closeable, CloseOnEscape, Resizeable, TitleVisible
    }

    public enum SizeStateType {
        Original, Maximized, Minimized, Restore
    }

    /** Fixed border width on each side and title bar height. */
    public static final int BORDER = 4;
    public static final int TITLE_BAR = 24;

    private static NsWindowPane activeWindow;

    private final PvMenuBar menuBar = new PvMenuBar(this);
    private String caption;
    private boolean titleVisible = true, closeable = true, minimizable, maximizable, resizeable, modal;
    private SizeStateType sizeState = SizeStateType.Original;

    public NsWindowPane(NsLayoutContainer container, Object initUserData) {
        super(container);
        internalSetFormVisible(false);
        internalSetInitData(initUserData);
        internalBuild(initUserData);
    }

    @Override
    public void internalInitWindow(Map<String, Object> props) {
        super.internalInitWindow(props);
        modal = PvPropertiesMapFactory.getBooleanProperty(props, properties.Modal);
        maximizable = PvPropertiesMapFactory.getBooleanProperty(props, properties.Maximizable);
        resizeable = PvPropertiesMapFactory.getBooleanProperty(props, properties.Resizeable);
        if (props.containsKey("Minimizable")) {
            minimizable = Boolean.TRUE.equals(props.get("Minimizable"));
        }
        if (props.containsKey(properties.Closeable.name())) {
            closeable = PvPropertiesMapFactory.getBooleanProperty(props, properties.Closeable);
        }
        if (props.containsKey(properties.TitleVisible.name())) {
            setTitleVisible(PvPropertiesMapFactory.getBooleanProperty(props, properties.TitleVisible));
        }
        if (props.get("Caption") != null) {
            setCaption(props.get("Caption").toString());
        }
    }

    @Override
    public void show() {
        internalSetFormVisible(true);
        forceRaise();
        internalDisplayed();
    }

    @Override
    public boolean internalForceCloseForm(NsCloseReason reason) {
        boolean closed = super.internalForceCloseForm(reason);
        if (closed && activeWindow == this) {
            activeWindow = null;
        }
        return closed;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCaption() {
        return caption;
    }

    public void setTitleVisible(boolean visible) {
        titleVisible = visible;
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public void setMinimizable(boolean minimizable) {
        this.minimizable = minimizable;
    }

    public boolean isMinimizable() {
        return minimizable;
    }

    public void setMaximizable(boolean maximizable) {
        this.maximizable = maximizable;
    }

    public boolean isMaximizable() {
        return maximizable;
    }

    public boolean isResizeable() {
        return resizeable;
    }

    public boolean isModal() {
        return modal;
    }

    public boolean isMaximized() {
        return sizeState == SizeStateType.Maximized;
    }

    public boolean isMinimized() {
        return sizeState == SizeStateType.Minimized;
    }

    public SizeStateType getSizeState() {
        return sizeState;
    }

    public void forceSizeState(SizeStateType state) {
        sizeState = (state == SizeStateType.Restore) ? SizeStateType.Original : state;
    }

    /** Puts the window on top (its z-index grows) and, once shown, activates it, deactivating the window active before. */
    public void forceRaise() {
        getFactoryForm().internalRaise();
        if (activeWindow != this && isFormVisible()) {
            NsWindowPane previous = activeWindow;
            activeWindow = this;
            if (previous != null && previous.isLoaded()) {
                previous.sendEvent(new NsActivateFormEvent(previous, false));
            }
            sendEvent(new NsActivateFormEvent(this, true));
        }
    }

    public boolean isRaised() {
        return activeWindow == this;
    }

    @Override
    public int calculateDecorationWidth() {
        return 2 * BORDER;
    }

    @Override
    public int calculateDecorationHeight() {
        return 2 * BORDER + (titleVisible ? TITLE_BAR : 0);
    }

    public void setWidth(int width) {
        setClientWidth(width - calculateDecorationWidth());
    }

    public void setHeight(int height) {
        setClientHeight(height - calculateDecorationHeight());
    }

    public PvMsgBox msgBox(String text, String title, Object parameters) {
        PvMsgBox box = new PvMsgBox(this, text, title);
        PvHost.getMsgBoxes().add(box);
        return box;
    }

    public PvMenuBar getMenuBar() {
        return menuBar;
    }

    @Override
    public INsComponent addComponent(INsHierarchicalComponent parentComp, Map<String, Object> loadProperties, String compType) {
        if (menuBar.isMenuType(compType)) {
            return menuBar.addComponent(parentComp, loadProperties, compType);
        }
        return super.addComponent(parentComp, loadProperties, compType);
    }
}
