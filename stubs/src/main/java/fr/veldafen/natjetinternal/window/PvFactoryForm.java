/* Stand-in for the host web UI framework: not the real one. The rendering side of a form, reduced to the state the callers read back. */
package fr.veldafen.natjetinternal.window;

import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.util.NsColor;
import fr.veldafen.natjet.window.NsForm;

import java.util.ArrayList;
import java.util.List;

public class PvFactoryForm {

    private static int zCounter = 0;

    private final NsForm form;
    private final List<INsComponent> contextMenuDisabled = new ArrayList<INsComponent>();
    private boolean contextMenuDisabledForForm;
    private NsColor background;
    private int zIndex;

    public PvFactoryForm(NsForm form) {
        this.form = form;
    }

    public NsForm getForm() {
        return form;
    }

    /** null disables the context menu of the whole form. */
    public void disableContextMenuForComponent(INsComponent comp) {
        if (comp == null) {
            contextMenuDisabledForForm = true;
        } else if (!contextMenuDisabled.contains(comp)) {
            contextMenuDisabled.add(comp);
        }
    }

    public boolean isContextMenuDisabled(INsComponent comp) {
        return contextMenuDisabledForForm || contextMenuDisabled.contains(comp);
    }

    public boolean isContextMenuDisabledForForm() {
        return contextMenuDisabledForForm;
    }

    /** The browser reports the client size; the stand-in keeps none. */
    public void reportClientSize(boolean report) {
    }

    /** Asks the browser to report the client size again; the stand-in keeps no reported size, so the form's own size stays. */
    public void resetClientSize() {
    }

    public void setBackground(NsColor color) {
        background = color;
    }

    public NsColor getBackground() {
        return background;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void internalRaise() {
        zIndex = ++zCounter;
    }
}
