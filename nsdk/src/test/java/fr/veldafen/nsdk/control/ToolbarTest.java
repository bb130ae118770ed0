/*
 * Opens MenuBarTest.FilePane in a new application for each test and reads the toolbar and status
 * bar from the pane's NsdkLayout. refresh() rebuilds the pane's menu and ends the request, and
 * changes are checked only after it.
 */
package fr.veldafen.nsdk.control;

import static fr.veldafen.nsdk.TestSupport.*;
import static org.junit.Assert.*;

import fr.veldafen.natjet.behavior.INsComponent.EnhancedAnchorType;
import fr.veldafen.natjet.event.INsFireableListener;
import fr.veldafen.natjet.event.NsExecutedEvent;
import fr.veldafen.natjet.window.NsBorderLayout;
import fr.veldafen.natjetinternal.application.PvHost;
import fr.veldafen.natjetinternal.control.PvComponent;
import fr.veldafen.natjetinternal.control.PvStatusBar;
import fr.veldafen.nsdk.window.NsdkLayout;
import fr.veldafen.nsdk.window.NsdkToolBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ToolbarTest {

    private MenuBarTest.FilePane pane;
    private NsdkLayout layout;

    @Before
    public void openPane() {
        startApp();
        pane = open(MenuBarTest.FilePane.class);
        layout = pane.getNsdkLayout();
    }

    private void refresh() {
        pane.refreshMenu();
        PvHost.endRequest();
    }

    @Test
    public void toolbarShowsVisibleItemsAtItsHeight() {
        // A second item, Save, is added under File after Open.
        NsdkMenuItem save = (NsdkMenuItem) pane.addComponent(pane.file, props("Name", "MI_SAVE", "Caption", "Save"), "MenuItemExtra");
        pane.setToolbarVisible(true);
        pane.setToolbarHeight(28);
        // Only items whose toolbar item is visible appear; indexOf takes the item id and gives -1
        // when it is absent.
        pane.open.setToolBarItemVisible(true);
        save.setToolBarItemVisible(true);
        refresh();
        NsdkToolBar toolbar = layout.getToolbar();
        String open = pane.open.getToolBarItem().getId(), saveId = save.getToolBarItem().getId();
        assertNotEquals(-1, toolbar.indexOf(open));
        // A height of 28 sets both the toolbar's preferred height and the top separator of its
        // border layout.
        assertEquals(28, toolbar.getPreferredHeight());
        assertEquals(28, ((NsBorderLayout) toolbar.getParentForm()).getTopSeparatorPosition());
        // the toolbar fills the pane's height as well as its width
        assertEquals(EnhancedAnchorType.BeginFixedAndEndFixed, toolbar.getComponent("_Toolbar").getVerticalAnchor());
        // Deleting a null item or index -1 leaves the toolbar as it was, with Save still at index
        // 1.
        toolbar.delete((NsdkToolbarItemModel) null);
        toolbar.deleteAt(-1);
        assertEquals(1, toolbar.indexOf(saveId));
        // Once Open is removed and the menu refreshed, Save moves to index 0.
        pane.removeComponent(pane.open);
        PvHost.endRequest();
        refresh();
        assertEquals(-1, toolbar.indexOf(open));
        assertEquals(0, toolbar.indexOf(saveId));
        // Deleting every menu removes its toolbar items at once, with no refresh.
        pane.deleteMenu(null, null);
        assertEquals(-1, toolbar.indexOf(saveId));
    }

    @Test
    public void toolbarListenersAreReplaced() {
        List<String> heard = new ArrayList<String>();
        NsdkToolBar toolbar = layout.getToolbar();
        // The listener set directly on the toolbar is replaced at refresh by the one from
        // addToolbarListener, so only "new" is heard.
        toolbar.setFireableListeners(Collections.<INsFireableListener>singletonList(e -> heard.add("old")));
        pane.addToolbarListener(e -> heard.add("new"));
        refresh();
        PvComponent.base(toolbar.getComponent("_Toolbar")).generateEvent(new NsExecutedEvent(null, null));
        assertEquals(Collections.singletonList("new"), heard);
    }

    @Test
    public void statusBarShowsDateAndTimeWithoutSeconds() {
        PvHost.getActive().setDefaultDateFormat("yyyy-MM-dd");
        pane.setStatusbarVisible(true);
        refresh();
        PvStatusBar.StatusBar status = layout.getStatusbar();
        NsBorderLayout border = (NsBorderLayout) status.getParentForm();
        // Runs of spaces are collapsed before comparing; the status bar appends HH:mm, with no
        // seconds, to the yyyy-MM-dd date format.
        assertEquals("yyyy-MM-dd HH:mm", status.getDateFormat().trim().replaceAll(" +", " "));
        // A visible status bar sets the bottom separator to its HEIGHT; hiding it unloads the bar,
        // the layout returns null and the separator goes back to 0.
        assertEquals(PvStatusBar.StatusBar.HEIGHT, border.getBottomSeparatorPosition());
        pane.setStatusbarVisible(false);
        refresh();
        assertNull(layout.getStatusbar());
        assertFalse(status.isLoaded());
        assertEquals(0, border.getBottomSeparatorPosition());
    }
}
