/*
 * Checks that with AnchoringActivated an MDI child opened in a main pane takes the client size of
 * the tab component that holds it, not P's declared 300x200.
 */
package fr.veldafen.nsdk.application;

import static org.junit.Assert.*;

import fr.veldafen.natjet.behavior.INsFormSelector;
import fr.veldafen.natjet.window.NsTabbedPaneLayout;
import fr.veldafen.natjetinternal.application.PvHost;
import fr.veldafen.nsdk.TestSupport;
import fr.veldafen.nsdk.application.AppInstanceTest.M;
import fr.veldafen.nsdk.application.AppInstanceTest.P;

import org.junit.Test;

/** With AnchoringActivated (cached once read, hence its own class): an MDI child takes its tab area's size. */
public class AppAnchoringTest {

    @Test
    public void mdiChildSizedToTabArea() {
        TestSupport.startApp();
        // Set after the application starts and before any pane opens.
        NsdkAppInstance.setProjectParameters(NsdkAppInstance.NsdkParameters.AnchoringActivated, true);
        M mdi = TestSupport.open(M.class);
        P child = TestSupport.open(mdi.getMainContainer(), P.class, false);
        // The child is sized only once the request ends.
        PvHost.endRequest();
        INsFormSelector tabs = NsTabbedPaneLayout.getParentComponent(child);
        assertEquals(tabs.getClientWidth() + "x" + tabs.getClientHeight(), child.getClientWidth() + "x" + child.getClientHeight());
        // Rules out both sides still reading P's declared width of 300.
        assertNotEquals(300, child.getClientWidth());
    }
}
