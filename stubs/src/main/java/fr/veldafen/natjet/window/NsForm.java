/* Stand-in for the host web UI framework: not the real one. A form sits in a layout container, fires events and closes. */
package fr.veldafen.natjet.window;

import fr.veldafen.natjet.event.INsFireable;
import fr.veldafen.natjet.event.INsFireableListener;
import fr.veldafen.natjet.event.NsClosedFormEvent;
import fr.veldafen.natjet.event.NsDisplayedFormEvent;
import fr.veldafen.natjet.event.NsEvent;
import fr.veldafen.natjet.event.NsInitFormEvent;
import fr.veldafen.natjetinternal.event.PvFireable;
import fr.veldafen.natjetinternal.window.PvFactoryForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class NsForm implements INsFireable {

    public enum NsCloseReason {
        USER, SYSTEM_INTEGRITY
    }

    private final PvFireable fireable = new PvFireable();
    private final PvFactoryForm factoryForm = new PvFactoryForm(this);
    private NsLayoutContainer container;
    protected Map<String, Object> formProperties = new HashMap<String, Object>();
    final List<NsLayoutContainer> ownedContainers = new ArrayList<NsLayoutContainer>();

    private boolean loaded = true;
    private boolean keepOpened = false;
    private boolean beforeClose = false;
    private boolean formVisible = true;
    private boolean initFired = false;
    private Object initData;
    private int x, y, clientWidth, clientHeight;
    private INsAlignable.AlignmentValues horizontalAlignment;

    protected NsForm() {
    }

    protected NsForm(NsLayoutContainer container) {
        internalChangeParent(container);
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

    /** Delivers to the listeners, then to the form's own handler when its "&lt;Xxx&gt;FormEvent" property is true. */
    public void generateEvent(NsEvent e) {
        if (e.getSource() == null) {
            e.setSource(this);
        }
        fireable.fire(e);
        String name = PvFireable.eventName(e);
        if (name.endsWith("FormEvent") && PvFireable.isActivated(formProperties, name)) {
            PvFireable.callHandler(this, Character.toLowerCase(name.charAt(0)) + name.substring(1), e);
        }
    }

    public void sendEvent(NsEvent e) {
        generateEvent(e);
    }

    public String getName() {
        Object name = formProperties.get("Name");
        return name == null ? null : name.toString();
    }

    public NsForm getParentForm() {
        return container == null ? null : container.getParentLayout();
    }

    public NsLayoutContainer getContainer() {
        return container;
    }

    public void internalChangeParent(NsLayoutContainer newContainer) {
        if (container != null) {
            container.forms.remove(this);
        }
        container = newContainer;
        if (newContainer != null && !newContainer.forms.contains(this)) {
            newContainer.forms.add(this);
        }
    }

    public PvFactoryForm getFactoryForm() {
        return factoryForm;
    }

    /** The forms this one holds. */
    public List<NsForm> internalGetChildForms() {
        return internalGetContainedForms();
    }

    /** The forms in this form's own containers. */
    public List<NsForm> internalGetContainedForms() {
        List<NsForm> forms = new ArrayList<NsForm>();
        for (NsLayoutContainer c : ownedContainers) {
            forms.addAll(c.forms);
        }
        return forms;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoadedForm(boolean loaded) {
        this.loaded = loaded;
    }

    public void setKeepOpened(boolean keepOpened) {
        this.keepOpened = keepOpened;
    }

    public boolean internalIsInBeforeCloseProcess() {
        return beforeClose;
    }

    /** Refused while the form is kept opened; otherwise the before-close step, then the terminate step. */
    public boolean closeForm() {
        if (keepOpened || !loaded) {
            return false;
        }
        beforeClose = true;
        return internalAskCloseFormTerminate(true);
    }

    /** Ends the close that closeForm() started, closed or refused. */
    protected boolean internalAskCloseFormTerminate(boolean success) {
        boolean closed = success && internalForceCloseForm(NsCloseReason.USER);
        beforeClose = false;
        return closed;
    }

    /** What a window's close button asks. */
    public boolean internalAskCloseForm(NsCloseReason reason) {
        return closeForm();
    }

    public boolean finalizeClose(boolean close) {
        return close && internalForceCloseForm(NsCloseReason.USER);
    }

    /** Closes for real: nested forms close, the form leaves its container and fires NsClosedFormEvent. */
    public boolean internalForceCloseForm(NsCloseReason reason) {
        if (!loaded) {
            return false;
        }
        for (NsForm child : internalGetChildForms()) {
            child.internalForceCloseForm(reason);
        }
        if (container != null) {
            container.forms.remove(this);
        }
        setLoadedForm(false);
        generateEvent(new NsClosedFormEvent(this));
        return true;
    }

    public void show() {
        formVisible = true;
        internalDisplayed();
    }

    /** The host's showing of a form: the init event the first time, the displayed event each time. */
    public void internalDisplayed() {
        if (!initFired) {
            initFired = true;
            generateEvent(new NsInitFormEvent(this, initData));
        }
        generateEvent(new NsDisplayedFormEvent(this));
    }

    public void internalSetInitData(Object data) {
        this.initData = data;
    }

    public boolean isFormVisible() {
        return formVisible;
    }

    public void internalSetFormVisible(boolean visible) {
        this.formVisible = visible;
    }

    /** Shown when displayed in a chain of containers that reaches the root without a hidden one. */
    public boolean isShown() {
        return loaded && formVisible && isParentShown();
    }

    protected boolean isParentShown() {
        return container != null && !container.isHidden() && container.getParentLayout() != null
                && container.getParentLayout().isShown();
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getClientWidth() {
        return clientWidth;
    }

    public int getClientHeight() {
        return clientHeight;
    }

    public void setClientWidth(int w) {
        clientWidth = w;
    }

    public void setClientHeight(int h) {
        clientHeight = h;
    }

    public void setClientSize(int w, int h) {
        clientWidth = w;
        clientHeight = h;
    }

    public int calculateDecorationWidth() {
        return 0;
    }

    public int calculateDecorationHeight() {
        return 0;
    }

    public int getWidth() {
        return getClientWidth() + calculateDecorationWidth();
    }

    public int getHeight() {
        return getClientHeight() + calculateDecorationHeight();
    }

    public void setHorizontalAlignment(INsAlignable.AlignmentValues value) {
        horizontalAlignment = value;
    }

    public void setVerticalAlignment(INsAlignable.AlignmentValues value) {
    }

    public INsAlignable.AlignmentValues getHorizontalAlignment() {
        return horizontalAlignment;
    }

}
