/*
 * Starts a new application before each test, then drives NsdkAppInstance's static methods with P
 * as a plain 300x200 pane and M as a 600x400 MDI pane. PvHost.endRequest is called wherever an
 * effect only appears once the request ends, such as sizing or queued delayed operations.
 */
package fr.veldafen.nsdk.application;

import static fr.veldafen.nsdk.application.NsdkAppInstance.*;
import static org.junit.Assert.*;

import fr.veldafen.natjet.application.NsAppInstance.ClientProperty;
import fr.veldafen.natjet.event.INsApplicationFireableListener;
import fr.veldafen.natjet.event.INsFireable;
import fr.veldafen.natjet.window.NsWindowPane;
import fr.veldafen.natjetinternal.application.PvHost;
import fr.veldafen.nsdk.TestSupport;
import fr.veldafen.nsdk.window.NsdkMdiPane;
import fr.veldafen.nsdk.window.NsdkPane;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** The application instance with panes: main panes, delayed operations, terminate events, close and halt; no project parameters set. */
public class AppInstanceTest {

    public static class P extends NsdkPane {
        /**
         * Counts refreshMenuImmediatly calls so delayedOperations can tell how many menu rebuilds
         * ran.
         */
        int rebuilt;
        @Override
        protected Map<String, Object> loadProperties() {
            return TestSupport.paneProps("P", "P", 300, 200);
        }
        @Override
        public void refreshMenuImmediatly() {
            rebuilt++;
            // The call to super keeps the real menu rebuild.
            super.refreshMenuImmediatly();
        }
    }

    public static class M extends NsdkMdiPane {
        @Override
        protected Map<String, Object> loadProperties() {
            return TestSupport.paneProps("M", "M", 600, 400);
        }
    }

    NsdkAppInstance app;

    @Before
    public void start() {
        app = TestSupport.startApp();
    }

    @Test
    public void activeInstanceAndMainPanes() {
        assertSame(app, getActive());
        P first = TestSupport.open(P.class);
        // Created with the visible flag false and never opened.
        NsdkPane hidden = NsdkPane.create(null, P.class, null, false, false, false);
        P shown = TestSupport.open(P.class);
        // The first opened pane is the main pane, while getMainPanes lists shown panes newest
        // first with the hidden one last: [shown, first, hidden].
        assertSame(first, getMainPane());
        assertEquals(Arrays.asList(shown, first, hidden), getMainPanes());
    }

    @Test
    public void delayedOperations() {
        // On a 1500x900 screen the MDI main pane takes the whole screen, while its child keeps its
        // declared 300x200 because AnchoringActivated is not set here.
        PvHost.setClientProperty(ClientProperty.SCREEN_WIDTH, 1500);
        PvHost.setClientProperty(ClientProperty.SCREEN_HEIGHT, 900);
        P pane = TestSupport.open(P.class);
        M mdi = TestSupport.open(M.class);
        P child = TestSupport.open(mdi.getMainContainer(), P.class, false);
        PvHost.endRequest();
        assertEquals("1500x900 300x200", mdi.getClientWidth() + "x" + mdi.getClientHeight() + " " + child.getClientWidth() + "x" + child.getClientHeight());

        // Reset because opening may already have rebuilt the menu.
        pane.rebuilt = 0;
        addNsdkDelayedOperation(DELAYED_OPERATION_MENU_REFRESH, pane);
        addNsdkDelayedOperation(DELAYED_OPERATION_MENU_REFRESH, pane);
        // The same operation queued twice for the same pane is kept once: a single listener.
        assertEquals(1, PvHost.getDelayedOperationListeners().size());
        addNsdkDelayedOperation(DELAYED_OPERATION_MAXIMIZE_WINDOW, pane);
        // Both queued operations run when the request ends: exactly one rebuild, and the pane is
        // maximized.
        PvHost.endRequest();
        assertEquals(1, pane.rebuilt);
        assertEquals(NsWindowPane.SizeStateType.Maximized, pane.getSizeState());
    }

    @Test
    public void terminateEvents() {
        P pane = TestSupport.open(P.class);
        final List<INsFireable> sources = new ArrayList<INsFireable>();
        INsApplicationFireableListener<NsdkTerminateEvent> listener = new INsApplicationFireableListener<NsdkTerminateEvent>() {
            public void triggerEvent(NsdkTerminateEvent e) {
                sources.add(e.getSource());
            }
        };
        addNsdkTerminateEventListener(listener);
        // Fired directly with pane as source; closeForm then fires one whose source is the pane's
        // layout, and the fire after removal is not heard, giving [pane, layout].
        fireNsdkTerminateEvent(pane);
        pane.closeForm();
        removeNsdkTerminateEventListener(listener);
        fireNsdkTerminateEvent(pane);
        assertEquals(Arrays.asList(pane, pane.getNsdkLayout()), sources);
    }

    @Test
    public void closeAndHalt() {
        // Taken before any pane opens; after close it must be empty.
        List<NsdkPane> panes = getMainPanes();
        P a = TestSupport.open(P.class);
        P b = TestSupport.open(P.class);
        NsdkAppInstance.close();
        assertTrue(panes.isEmpty() && !a.isLoaded() && !b.isLoaded() && PvHost.isSessionClosed());
        PvHost.endRequest();
        // Once the closed session's request ends there is no active instance, and a delayed
        // operation added then is dropped, so the count stays the same.
        assertNull(getActive());
        int pending = PvHost.getDelayedOperationListeners().size();
        addNsdkDelayedOperation(DELAYED_OPERATION_MAXIMIZE_WINDOW, a);
        assertEquals(pending, PvHost.getDelayedOperationListeners().size());

        // A second application checks halt: it unloads the pane, closes the session and records 3
        // as the halt code.
        TestSupport.startApp();
        a = TestSupport.open(P.class);
        halt(3);
        assertTrue(!a.isLoaded() && PvHost.isSessionClosed());
        assertEquals(Integer.valueOf(3), PvHost.getHaltCode());
    }
}
