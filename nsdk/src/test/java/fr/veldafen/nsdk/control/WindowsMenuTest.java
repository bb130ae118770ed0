/*
 * Checks the windows menu that the host menu bar gets from the open main panes. For normal panes
 * it lists the other panes, and choosing one shows it and hides the current pane. For a modal pane
 * it offers Close Window, a separator and the other panes. A pane's own menu named MDIWINDOW takes
 * that role, keeping its caption and items. Each test ends the request before reading
 * bar.describe(), whose text puts each menu on its own line with its items indented by two spaces.
 */
package fr.veldafen.nsdk.control;

import static fr.veldafen.nsdk.TestSupport.*;
import static org.junit.Assert.*;

import fr.veldafen.natjet.event.NsExecutedEvent;
import fr.veldafen.natjetinternal.application.PvHost;
import fr.veldafen.natjetinternal.control.PvMenuBar;
import fr.veldafen.nsdk.window.NsdkPane;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class WindowsMenuTest {

    public static class PaneA extends NsdkPane {
        @Override
        protected Map<String, Object> loadProperties() {
            return paneProps("PANE_A", "Pane A", 300, 200);
        }
    }

    public static class PaneB extends NsdkPane {
        @Override
        protected Map<String, Object> loadProperties() {
            return paneProps("PANE_B", "Pane B", 300, 200);
        }
    }

    public static class OwnWindowsMenuPane extends PaneA {
        NsdkMenu windows;

        @Override
        protected void buildAllComponents() {
            Map<String, Object> p = props("Name", "MDIWINDOW", "Caption", "Window");
            // The menu has to be closed with endHierarchicalComponent on the same properties; the
            // field keeps it so the test can add items to it and delete them later.
            windows = (NsdkMenu) addHierarchicalComponent(null, p, "MenuExtra");
            endHierarchicalComponent(windows, p);
        }
    }

    private PvMenuBar bar;

    @Before
    public void start() {
        startApp();
        bar = PvHost.getMainWindow().getMenuBar();
    }

    @Test
    public void windowsMenuListsOtherMainPanesAndShowsThem() {
        PaneB b = open(PaneB.class);
        PaneA a = open(PaneA.class);
        PvHost.endRequest();
        // Pane A, opened last, is the current pane, so only Pane B is listed.
        assertEquals("Windows\n  Pane B\n", bar.describe());
        assertFalse(b.isShown());
        click("Windows", "Pane B");
        assertTrue(b.isShown());
        assertFalse(a.isShown());
    }

    @Test
    public void modalPaneWindowsMenuClosesIt() {
        open(PaneA.class);
        PaneB modal = open(null, PaneB.class, true);
        PvHost.endRequest();
        assertEquals("Windows\n  Close Window\n  -\n  Pane A\n", bar.describe());
        click("Windows", "Close Window");
        PvHost.endRequest();
        assertFalse(modal.isLoaded());
    }

    @Test
    public void mdiWindowMenuBecomesWindowsMenuAndKeepsItsEntries() {
        open(PaneB.class);
        OwnWindowsMenuPane a = open(OwnWindowsMenuPane.class);
        PvHost.endRequest();
        assertEquals("Window\n  Pane B\n", bar.describe());
        a.addComponent(a.windows, props("Name", "MI_EXTRA", "Caption", "Extra"), "MenuItemExtra");
        // Each change to the pane's menu is followed by refreshMenu and the end of the request
        // before the bar is read again; Extra is expected above the pane entries.
        a.refreshMenu();
        PvHost.endRequest();
        assertEquals("Window\n  Extra\n  Pane B\n", bar.describe());
        a.deleteMenu(a.windows, null);
        a.refreshMenu();
        PvHost.endRequest();
        assertEquals("Window\n  Pane B\n", bar.describe());
    }
}
