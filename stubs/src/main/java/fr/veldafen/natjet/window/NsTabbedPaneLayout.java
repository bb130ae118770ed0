/* Stand-in for the host web UI framework: not the real one. The layout of one tab of a tabbed pane. */
package fr.veldafen.natjet.window;

import fr.veldafen.natjet.behavior.INsFormSelector;
import fr.veldafen.natjetinternal.control.PvTabbedPane;

public class NsTabbedPaneLayout extends NsForm {

    private final INsFormSelector parent;
    private final NsLayoutContainer layoutContainer = new NsLayoutContainer(this, false);
    /** The form last placed in this tab, kept after it moved out. */
    NsForm lastForm;

    public NsTabbedPaneLayout(INsFormSelector parent) {
        this.parent = parent;
    }

    public INsFormSelector getParent() {
        return parent;
    }

    public NsLayoutContainer getLayoutContainer() {
        return layoutContainer;
    }

    public NsForm internalGetLastForm() {
        if (!layoutContainer.forms.isEmpty()) {
            lastForm = layoutContainer.forms.get(layoutContainer.forms.size() - 1);
        }
        return lastForm;
    }

    public static INsFormSelector getParentComponent(NsForm form) {
        for (NsForm f = form; f != null; f = f.getParentForm()) {
            if (f instanceof NsTabbedPaneLayout) {
                return ((NsTabbedPaneLayout) f).getParent();
            }
        }
        return null;
    }

    @Override
    public NsForm getParentForm() {
        return parent.getParentForm();
    }

    @Override
    protected boolean isParentShown() {
        return parent.isVisible() && parent.getParentForm() != null && parent.getParentForm().isShown()
                && (!(parent instanceof PvTabbedPane) || ((PvTabbedPane) parent).internalIsSelected(this));
    }
}
