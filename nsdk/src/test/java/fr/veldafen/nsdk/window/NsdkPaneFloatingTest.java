/*
 * Checks panes placed in FloatingPane windows when both floating parameters are on; they are set
 * once for the whole class. It covers how a pane's properties, position and Enter/Escape shortcuts
 * pass to its window, where a modal window is placed, and how width includes the window
 * decoration.
 */
package fr.veldafen.nsdk.window;

import static fr.veldafen.nsdk.TestSupport.paneProps;
import static fr.veldafen.nsdk.TestSupport.props;
import static org.junit.Assert.*;

import fr.veldafen.natjet.window.NsRootLayout;
import fr.veldafen.natjet.window.NsWindowPane;
import fr.veldafen.nsdk.TestSupport;
import fr.veldafen.nsdk.application.NsdkAppInstance;
import fr.veldafen.nsdk.application.NsdkAppInstance.NsdkParameters;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** FloatingPaneEnabled and FloatingModalEnabled set: panes sit in FloatingPane windows. */
public class NsdkPaneFloatingTest {

    public static class F extends NsdkPane {
        protected Map<String, Object> loadProperties() {
            Map<String, Object> p = paneProps("F", "Floating", 400, 300);
            // Each property is expected either to show on the window (title, border style,
            // maximize, minimize, resize, size state) or to stay on the pane (QuitOnClose,
            // SizeRedraw).
            p.putAll(props("EnterControl", "PB_OK", "EscapeControl", "PB_NO", "TitleVisible", false, "QuitOnClose", true,
                    "Border", "Dialog", "Maximizable", true, "Minimizable", true, "SizeState", "Maximized", "SizeRedraw", false,
                    "BorderResizeEnabled", false));
            return p;
        }

        /** Where the pane lies before it floats, as the host placed it. */
        public void internalInitWindow(Map<String, Object> properties) {
            // The position is set after super has initialised the window, and the test expects the
            // floating window to take 30, 40 from it.
            super.internalInitWindow(properties);
            getNsdkLayout().setX(30);
            getNsdkLayout().setY(40);
        }
    }

    public static class Plain extends NsdkPane {
        protected Map<String, Object> loadProperties() {
            return paneProps("Plain", "Plain", 400, 300);
        }
    }

    @BeforeClass
    public static void parameters() {
        NsdkAppInstance.setProjectParameters(NsdkParameters.FloatingPaneEnabled, true);
        NsdkAppInstance.setProjectParameters(NsdkParameters.FloatingModalEnabled, true);
    }

    @Test
    public void createPutsThePaneInAFloatingWindowWithItsPropertiesAndShortcuts() {
        TestSupport.startApp();
        NsdkPane p = TestSupport.open(F.class);
        NsdkPane.FloatingPane w = p.getFloatingPane();
        assertTrue(p.isFloatingPane());
        assertEquals("30 40", w.getX() + " " + w.getY());
        // The shortcuts move to the window, and the pane keeps none.
        assertEquals("[Enter, Return, Escape]", w.getShortCuts().keySet().toString());
        assertTrue(p.getShortCuts().isEmpty());
        assertTrue(w.isShown());
        assertEquals("false BorderDialog true true false Maximized", w.isTitleVisible() + " " + w.getStyleName() + " "
                + w.isMaximizable() + " " + w.isMinimizable() + " " + w.isResizeable() + " " + w.getSizeState());
        assertTrue(p.isQuitOnClose());
        assertFalse(p.isSizeRedraw());
    }

    @Test
    public void modalWindowSitsInTheRootWindowAndIsCentred() {
        TestSupport.startApp();
        NsdkPane m = TestSupport.open(null, Plain.class, true);
        assertTrue(m.isFloatingPane());
        assertSame(NsRootLayout.getRootWindow(), m.getFloatingPane().getParentForm());
        m.setWidth(400);
        // Centring gives x = (W - 400) / 2, so an x of 440 means a root window width W of 1280.
        assertEquals(440, m.getX());
    }

    @Test
    public void widthOfAFloatingPaneCountsTheDecoration() {
        TestSupport.startApp();
        NsdkPane p = TestSupport.open(Plain.class);
        p.setWidth(500);
        // The pane records 500 as its width without decoration, the window's client area is 500
        // less two borders, and getWidth still reports 500.
        assertEquals(500, p.withoutFloatingDecorationClientWidth);
        assertEquals(500 - 2 * NsWindowPane.BORDER, p.getFloatingPane().getClientWidth());
        assertEquals(500, p.getWidth());
    }
}
