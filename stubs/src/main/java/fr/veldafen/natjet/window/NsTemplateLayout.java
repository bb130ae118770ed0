/* Stand-in for the host web UI framework: not the real one. The layout of a template component. */
package fr.veldafen.natjet.window;

import fr.veldafen.natjet.control.INsTemplate;

public class NsTemplateLayout extends NsForm {

    private final INsTemplate parent;
    private final NsLayoutContainer layoutContainer = new NsLayoutContainer(this, false);

    public NsTemplateLayout(INsTemplate parent) {
        this.parent = parent;
    }

    public INsTemplate getParent() {
        return parent;
    }

    public NsLayoutContainer getLayoutContainer() {
        return layoutContainer;
    }

    @Override
    public NsForm getParentForm() {
        return parent.getParentForm();
    }

    @Override
    protected boolean isParentShown() {
        return parent.isVisible() && parent.getParentForm() != null && parent.getParentForm().isShown();
    }
}
