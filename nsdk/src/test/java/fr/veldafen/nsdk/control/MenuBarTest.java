/*
 * Builds a File menu with one Open item in FilePane and reads the main window's PvMenuBar after
 * PvHost.endRequest. describe() lists captions one per line, indented two spaces per level. Clicks
 * go through TestSupport.click, which finds an entry by its caption path.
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

public class MenuBarTest {

    public static class FilePane extends NsdkPane {
        /**
         * Public so tests can reach the built menu and item directly.
         */
        public NsdkMenu file;
        public NsdkMenuItem open;
        /**
         * Counts calls to MI_OPEN_ExecutedEvent.
         */
        public int opened;

        @Override
        protected Map<String, Object> loadProperties() {
            return paneProps("FILE_PANE", "File pane", 400, 300);
        }

        @Override
        protected void buildAllComponents() {
            Map<String, Object> p = props("Name", "MN_FILE", "Caption", "File");
            file = (NsdkMenu) addHierarchicalComponent(null, p, "MenuExtra");
            open = (NsdkMenuItem) addComponent(file, props("Name", "MI_OPEN", "Caption", "Open", "ExecutedEvent", true), "MenuItemExtra");
            // The same property map given to the add call is passed to the end call.
            endHierarchicalComponent(file, p);
        }

        /**
         * Runs for clicks on the item named MI_OPEN, whose ExecutedEvent property is true.
         */
        public void MI_OPEN_ExecutedEvent(NsExecutedEvent e) {
            opened++;
        }
    }

    private PvMenuBar bar;

    @Before
    public void start() {
        startApp();
        bar = PvHost.getMainWindow().getMenuBar();
    }

    @Test
    public void menuBarShowsPaneMenuAndDispatchesClicks() {
        FilePane pane = open(FilePane.class);
        PvHost.endRequest();
        assertEquals("File\n  Open\n", bar.describe());
        int[] heard = new int[1];
        // An extra listener on the item hears each click alongside the named handler.
        pane.open.addFireableListener(NsExecutedEvent.class, e -> heard[0]++);
        click("File", "Open");
        // After the caption change and the end of the request, the bar finds the entry by its new
        // caption.
        pane.open.setCaption("Open...");
        PvHost.endRequest();
        click("File", "Open...");
        // Two clicks, so both the listener and the handler ran twice.
        assertEquals(2, heard[0]);
        assertEquals(2, pane.opened);
        // A menu added without a Name gets a generated one: NsdkMenu followed by digits.
        NsdkMenu unnamed = (NsdkMenu) pane.addHierarchicalComponent(null, props("Caption", "Edit"), "MenuExtra");
        assertTrue(unnamed.getName(), unnamed.getName().matches("NsdkMenu\\d+"));
    }

    public static class EmptyPane extends NsdkPane {
        @Override
        protected Map<String, Object> loadProperties() {
            return paneProps("EMPTY", "Empty", 200, 100);
        }
    }

    @Test
    public void childWithoutMenuShowsParentMenu() {
        FilePane pane = open(FilePane.class);
        PvHost.endRequest();
        // A child with no menu of its own leaves the bar showing the parent's File menu.
        open(pane.getMainContainer(), EmptyPane.class, false);
        PvHost.endRequest();
        assertEquals("File\n  Open\n", bar.describe());
    }

    @Test
    public void deleteMenuRemovesEntriesOrEverything() {
        FilePane pane = open(FilePane.class);
        PvHost.endRequest();
        // Deleting a given menu removes its entries but keeps the menu itself.
        pane.deleteMenu(pane.file, null);
        pane.refreshMenu();
        PvHost.endRequest();
        assertEquals("File\n", bar.describe());
        // a menu holding a submenu
        Map<String, Object> v = props("Name", "MN_VIEW", "Caption", "View"), z = props("Name", "MN_ZOOM", "Caption", "Zoom");
        NsdkMenu view = (NsdkMenu) pane.addHierarchicalComponent(null, v, "MenuExtra");
        NsdkMenu zoom = (NsdkMenu) pane.addHierarchicalComponent(view, z, "MenuExtra");
        pane.addComponent(zoom, props("Name", "MI_ZOOM_IN", "Caption", "Zoom in"), "MenuItemExtra");
        pane.endHierarchicalComponent(zoom, z);
        pane.addComponent(view, props("Name", "MI_FIT", "Caption", "Fit"), "MenuItemExtra");
        pane.endHierarchicalComponent(view, v);
        pane.refreshMenu();
        PvHost.endRequest();
        assertEquals("File\nView\n  Zoom\n    Zoom in\n  Fit\n", bar.describe());
        pane.deleteMenu(view, null);
        // The View submenu and item disappear from the bar at once, with no refresh and no end of
        // request.
        assertEquals("File\nView\n", bar.describe());
        // With null for the menu, everything goes once the menu is refreshed and the request ends.
        pane.deleteMenu(null, null);
        pane.refreshMenu();
        PvHost.endRequest();
        assertEquals("", bar.describe());
    }

    @Test
    public void hidingMenusHidesItemsAndDisablesTheBar() {
        FilePane pane = open(FilePane.class);
        PvHost.endRequest();
        // Hiding a menu hides its items; hiding the pane's menu leaves the bar visible but
        // disabled.
        pane.file.setVisible(false);
        assertTrue(pane.open.isHidden());
        pane.setMenuVisible(false);
        assertTrue(bar.isVisible());
        assertFalse(bar.isEnabled());
    }
}
