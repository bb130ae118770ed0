/* Stand-in for the host web UI framework: not the real one. The root window of the session. */
package fr.veldafen.natjet.window;

import fr.veldafen.natjetinternal.application.PvHost;

public class NsRootLayout extends NsForm {

    private final NsLayoutContainer layoutContainer = new NsLayoutContainer(this, false);

    public static NsRootLayout getRootWindow() {
        return PvHost.getRootWindow();
    }

    public NsLayoutContainer getLayoutContainer() {
        return layoutContainer;
    }

    @Override
    protected boolean isParentShown() {
        return true;
    }
}
