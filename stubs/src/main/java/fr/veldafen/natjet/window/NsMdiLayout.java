/* Stand-in for the host web UI framework: not the real one. The layout that holds floating MDI windows. */
package fr.veldafen.natjet.window;

public class NsMdiLayout extends NsForm {

    private final NsLayoutContainer layoutContainer = new NsLayoutContainer(this, false);

    public NsMdiLayout(NsLayoutContainer container) {
        super(container);
    }

    public NsLayoutContainer getLayoutContainer() {
        return layoutContainer;
    }
}
