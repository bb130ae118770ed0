/*
 * Before each test, starts an application on a 900x600 screen with an MDI pane holding five
 * floating children. The children are raised in order 0 to 4, so Child 4 ends on top and Child 0
 * at the bottom. Tests then arrange them through the Windows menu and compare geometry(), which
 * lists each child's floating window position and size in opening order.
 */
package fr.veldafen.nsdk.control;

import static fr.veldafen.nsdk.TestSupport.*;
import static org.junit.Assert.*;

import fr.veldafen.natjet.application.NsAppInstance;
import fr.veldafen.natjet.event.NsExecutedEvent;
import fr.veldafen.natjet.window.NsWindowPane;
import fr.veldafen.natjetinternal.application.PvHost;
import fr.veldafen.natjetinternal.control.PvMenuBar;
import fr.veldafen.natjetinternal.control.PvMenuItemExtra;
import fr.veldafen.nsdk.application.NsdkAppInstance;
import fr.veldafen.nsdk.window.NsdkMdiPane;
import fr.veldafen.nsdk.window.NsdkPane;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Floating MDI children (FloatingPaneEnabled, set before anything reads it): tile, cascade, the MDI windows menu, a secondary window's bar. */
public class TileCascadeTest {

    /**
     * Declares only the MDIWINDOW menu; the windows menu test shows it filled with Cascade, Tile,
     * a separator and one entry per child.
     */
    public static class Mdi extends NsdkMdiPane {
        @Override
        protected Map<String, Object> loadProperties() {
            return paneProps("MDI", "Mdi", 900, 600);
        }

        @Override
        protected void buildAllComponents() {
            Map<String, Object> p = props("Name", "MDIWINDOW", "Caption", "Windows");
            // The menu has no items of its own, so it is ended straight after being added.
            endHierarchicalComponent(addHierarchicalComponent(null, p, "MenuExtra"), p);
        }
    }

    public static class Child extends NsdkPane {
        @Override
        protected Map<String, Object> loadProperties() {
            return paneProps("CHILD", "Child", 200, 100);
        }
    }

    private PvMenuBar bar;
    private Mdi mdi;
    /**
     * Children in opening order; index i has the caption "Child i".
     */
    private List<NsdkPane> children = new ArrayList<NsdkPane>();

    @BeforeClass
    public static void floating() {
        NsdkAppInstance.setProjectParameters(NsdkAppInstance.NsdkParameters.FloatingPaneEnabled, true);
    }

    @Before
    public void start() {
        startApp();
        bar = PvHost.getMainWindow().getMenuBar();
        // The 900x600 screen is the area that Tile and Cascade fill below.
        PvHost.setClientProperty(NsAppInstance.ClientProperty.SCREEN_WIDTH, 900);
        PvHost.setClientProperty(NsAppInstance.ClientProperty.SCREEN_HEIGHT, 600);
        mdi = open(Mdi.class);
        for (int i = 0; i < 5; i++) {
            children.add(open(mdi.getMainContainer(), Child.class, false));
            children.get(i).setCaption("Child " + i);
        }
        for (NsdkPane child : children) {
            child.floatingParent.forceRaise();
        }
        PvHost.endRequest();
    }

    /**
     * Clicks an entry in this test's menu bar by its caption path.
     */
    private void click(String... captions) {
        bar.find(captions).generateEvent(new NsExecutedEvent(null, null));
    }

    private String geometry() {
        StringBuilder sb = new StringBuilder();
        for (NsdkPane child : children) {
            NsWindowPane w = child.floatingParent;
            sb.append(child.getCaption()).append(' ').append(w.getX()).append(',').append(w.getY()).append(' ').append(w.getWidth()).append('x').append(w.getHeight()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void tileFillsColumnsFromTheTopWindowDown() {
        children.get(2).setSizeState(NsWindowPane.SizeStateType.Maximized);
        click("Windows", "Tile");
        assertEquals(NsWindowPane.SizeStateType.Original, children.get(2).getSizeState());
        // Five windows in 900x600 make three columns 300 wide. Filling from the top window down,
        // Child 4 takes the whole first column, Child 3 and 2 share the second at y 0 and 300, and
        // Child 1 and 0 share the third.
        assertEquals("Child 0 600,300 300x300\nChild 1 600,0 300x300\nChild 2 300,300 300x300\n"
                + "Child 3 300,0 300x300\nChild 4 0,0 300x600\n", geometry());
    }

    @Test
    public void cascadeOffsetsFromTheLowestWindowUp() {
        // Raising Child 0 leaves Child 1 lowest. Cascade places Child 1 at 0,0 and each higher
        // window 30 further, up to Child 0 at 120,120, every one 600x400.
        children.get(0).floatingParent.forceRaise();
        click("Windows", "Cascade");
        assertEquals("Child 0 120,120 600x400\nChild 1 0,0 600x400\nChild 2 30,30 600x400\n"
                + "Child 3 60,60 600x400\nChild 4 90,90 600x400\n", geometry());
    }

    @Test
    public void windowsMenuListsChildrenAndChecksTheActiveOne() {
        // Refreshing the menu and ending the request fills the Windows menu with the children.
        mdi.refreshMenu();
        PvHost.endRequest();
        assertEquals("Windows\n  Cascade\n  Tile\n  -\n  Child 0\n  Child 1\n  Child 2\n  Child 3\n  Child 4\n", bar.describe());
        // The top child is checked; raising Child 1 moves the check at once, without ending the
        // request.
        assertTrue(checked("Child 4"));
        children.get(1).floatingParent.forceRaise();
        assertTrue(checked("Child 1"));
        assertFalse(checked("Child 4"));
    }

    private boolean checked(String caption) {
        return ((PvMenuItemExtra) bar.find("Windows", caption)).isChecked();
    }

    @Test
    public void panesOrderFollowsZIndexAndNothingMovesWithoutPanes() {
        NsdkPane high = children.get(4), low = children.get(3);
        // Returns list indexes sorted from lowest to highest z-index: low at index 1 comes first,
        // then the two high entries in list order, giving {1, 0, 2}.
        assertArrayEquals(new int[] { 1, 0, 2 }, NsdkWindowsMenu.getPanesOrder(Arrays.asList(high, low, high)));
        assertNull(NsdkWindowsMenu.getPanesOrder(null));
        assertNull(NsdkWindowsMenu.getPanesOrder(new ArrayList<NsdkPane>()));
        String before = geometry();
        // With floatingChildren emptied, Tile and Cascade have nothing to move and the geometry
        // stays the same.
        mdi.floatingChildren.clear();
        click("Windows", "Tile");
        click("Windows", "Cascade");
        assertEquals(before, geometry());
    }

    @Test
    public void secondaryPaneWithoutMenuHidesAndDisablesItsBar() {
        // A last create flag of true gives the pane its own floating window and menu bar; with no
        // menu that bar is both hidden and disabled.
        NsdkPane secondary = NsdkPane.create(mdi.getMainContainer(), Child.class, null, true, false, true);
        secondary.setLifeCycleState(NsdkPane.LifeCycleState.Opened);
        PvHost.endRequest();
        PvMenuBar own = secondary.getFloatingPane().getMenuBar();
        assertFalse(own.isVisible());
        assertFalse(own.isEnabled());
    }
}
