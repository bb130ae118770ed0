/* Stand-in for the host web UI framework: not the real one. A layout with a visible and a hidden container. */
package fr.veldafen.natjet.window;

public class NsEmptyLayout extends NsForm {

    private final NsLayoutContainer visibleContainer = new NsLayoutContainer(this, false);
    private final NsLayoutContainer hiddenContainer = new NsLayoutContainer(this, true);

    public NsEmptyLayout(NsLayoutContainer container) {
        super(container);
    }

    public NsLayoutContainer getLayoutContainer(boolean visible) {
        return visible ? visibleContainer : hiddenContainer;
    }

    public void setAlignment(INsAlignable.AlignmentValues value) {
        setHorizontalAlignment(value);
        setVerticalAlignment(value);
    }
}
