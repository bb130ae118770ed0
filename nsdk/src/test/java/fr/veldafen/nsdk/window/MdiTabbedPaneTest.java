/*
 * Tests an NsdkMdiPane whose children show as tabs of the PvTabbedPane behind its _MDIArea
 * component. Opening a child adds a tab and selects it. Selecting a tab activates that child and
 * switches the host menu bar to its menu, and hiding a child removes its tab. Closing goes either
 * through the close icon (deleteAt) or through closeForm. openAll and select end the request after
 * each step, and the static log records each activation and deactivation that the MDI pane and the
 * children receive.
 */
package fr.veldafen.nsdk.window;

import fr.veldafen.natjet.adapter.NsTabbedPaneAdapter;
import fr.veldafen.natjet.behavior.INsComponent.EnhancedAnchorType;
import fr.veldafen.natjet.event.INsFireableListener;
import fr.veldafen.natjet.event.NsActivateFormEvent;
import fr.veldafen.natjet.event.NsSelectedEvent;
import fr.veldafen.natjet.event.NsUserEvent;
import fr.veldafen.natjet.util.NsColor;
import fr.veldafen.natjetinternal.application.PvHost;
import fr.veldafen.natjetinternal.control.PvTabbedPane;
import fr.veldafen.nsdk.TestSupport;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

/** An MDI pane's children as tabs of its MDI area. */
public class MdiTabbedPaneTest {

    /**
     * Static, so it is shared by every test in the JVM and openAll does not reset it; the hiding
     * and closing test clears it before the part it checks.
     */
    static final List<String> log = new ArrayList<String>();

    /** Logs "NAME+" / "NAME-" for each activation event the pane receives. */
    static void logActivation(final NsdkPane pane) {
        pane.addFireableListener(NsActivateFormEvent.class, new INsFireableListener<NsActivateFormEvent>() {
            public void triggerEvent(NsActivateFormEvent e) {
                log.add(pane.getName() + (e.isActivated() ? "+" : "-"));
            }
        });
    }

    public static class Mdi extends NsdkMdiPane {
        @Override
        protected Map<String, Object> loadProperties() {
            return TestSupport.paneProps("MDI", "Main", 800, 600);
        }

        @Override
        protected void buildAllComponents() {
            logActivation(this);
        }
    }

    public static class ChildA extends NsdkPane {
        @Override
        protected Map<String, Object> loadProperties() {
            return TestSupport.paneProps(name(), name(), 200, 100);
        }

        @Override
        protected void buildAllComponents() {
            addComponent(null, TestSupport.props("Name", "M_" + name(), "Caption", "Menu " + name()), "MenuExtra");
            logActivation(this);
        }

        String name() {
            return "A";
        }
    }

    public static class ChildB extends ChildA {
        @Override
        String name() {
            return "B";
        }
    }

    Mdi mdi;
    NsdkPane a, b;
    PvTabbedPane area;

    /** Opens the MDI pane, then A and B as its children, one request each. */
    void openAll() {
        TestSupport.startApp();
        mdi = TestSupport.open(Mdi.class);
        PvHost.endRequest();
        area = (PvTabbedPane) mdi.getComponent("_MDIArea").getBaseComponent();
        a = TestSupport.open(mdi.getMainContainer(), ChildA.class, false);
        PvHost.endRequest();
        b = TestSupport.open(mdi.getMainContainer(), ChildB.class, false);
        PvHost.endRequest();
    }

    /**
     * Sets the index before firing NsSelectedEvent so the event sees the new selection, then ends
     * the request so its effects are in place before the caller's assertions.
     */
    static void select(PvTabbedPane area, int index) {
        area.setSelected(index);
        area.generateEvent(new NsSelectedEvent(area));
        PvHost.endRequest();
    }

    @Test
    public void childrenBecomeTabsAndSelectingOneSwitchesMenuAndActivation() {
        openAll();
        assertEquals("NsdkMdiPane", area.getStyleName());
        // The area is anchored fixed at both ends with zero offsets on every side, so it fills the
        // MDI pane.
        assertEquals(Arrays.asList(EnhancedAnchorType.BeginFixedAndEndFixed, EnhancedAnchorType.BeginFixedAndEndFixed, 0, 0, 0, 0),
                Arrays.asList(area.getHorizontalAnchor(), area.getVerticalAnchor(), area.getX(), area.getXEnd(), area.getY(), area.getYEnd()));
        // B, opened last, holds the selection at index 1 and is the active child.
        assertEquals(Arrays.asList(2, "A", "B", 1), Arrays.asList(area.getTabCount(), area.getCaption(0), area.getCaption(1), area.getSelected()));
        assertSame(b, mdi.getActivedChild());
        assertEquals("Menu B\n", PvHost.getMainWindow().getMenuBar().describe());

        select(area, 0);
        assertSame(a, mdi.getActivedChild());
        assertEquals("Menu A\n", PvHost.getMainWindow().getMenuBar().describe());
        // The full log reads: MDI activated when opened, deactivated for A, A in and out for B, B
        // out, and A in again when its tab is selected.
        assertEquals(Arrays.asList("MDI+", "MDI-", "A+", "A-", "B+", "B-", "A+"), log);
        // without AnchoringActivated the selected child keeps its size
        assertEquals(Arrays.asList(200, 100), Arrays.asList(a.getClientWidth(), a.getClientHeight()));
    }

    @Test
    public void hidingShowingAndClosingTabsAndMdiActivation() {
        openAll();
        NsTabbedPaneAdapter adapter = (NsTabbedPaneAdapter) mdi.getComponent("_MDIArea");
        // Hiding B removes its tab but keeps B loaded, and A becomes active; showing B again
        // appends its tab at index 1 and makes it active.
        b.setVisible(false);
        assertEquals(1, area.getTabCount());
        assertTrue(b.isLoaded());
        assertSame(a, mdi.getActivedChild());
        b.setVisible(true);
        assertEquals(Arrays.asList(2, "B"), Arrays.asList(area.getTabCount(), area.getCaption(1)));
        assertSame(b, mdi.getActivedChild());

        // the close icon with no close listener removes the tab; the MDI pane is
        // activated again, once, when its last tab goes
        a.setVisible(false);
        log.clear();
        adapter.deleteAt(0);
        // select(-1) fires the selection with no tab left; the log expects only B's deactivation
        // and a single MDI activation.
        select(area, -1);
        assertEquals(0, area.getTabCount());
        assertFalse(b.isLoaded());
        assertEquals(Arrays.asList("B-", "MDI+"), log);
        assertNull(mdi.getActivedChild());
        a.setVisible(true);

        // with a close listener, the listener decides and the tab stays
        final List<Object> asked = new ArrayList<Object>();
        mdi.addCloseListener(new INsFireableListener<NsUserEvent>() {
            public void triggerEvent(NsUserEvent e) {
                asked.add(e.getSource());
            }
        });
        // The listener is asked with the child A, owner of the only tab, as its source.
        adapter.deleteAt(0);
        assertEquals(Arrays.asList(a), asked);
        assertEquals(1, area.getTabCount());
    }

    @Test
    public void closingAChildWithACloseListenerRemovesItsTabAndOnlyTheCloseIconAsks() {
        openAll();
        final List<Object> asked = new ArrayList<Object>();
        mdi.addCloseListener(new INsFireableListener<NsUserEvent>() {
            public void triggerEvent(NsUserEvent e) {
                asked.add(e.getSource());
            }
        });
        // The array lets the anonymous listener read a flag that the test changes between the two
        // closeForm calls.
        final boolean[] accept = {false};
        a.setCloseFormTerminateListener(new NsdkPane.NsdkCloseFormTerminateListener() {
            public boolean closeFormTerminate(boolean success) {
                return accept[0];
            }
        });
        a.closeForm();
        PvHost.endRequest();
        assertTrue(a.isLoaded());
        assertEquals(2, area.getTabCount());

        accept[0] = true;
        a.closeForm();
        PvHost.endRequest();
        assertFalse(a.isLoaded());
        assertEquals(Arrays.asList(1, "B"), Arrays.asList(area.getTabCount(), area.getCaption(0)));
        assertSame(b, mdi.getActivedChild());
        // closeForm removes the tab without consulting the MDI close listener, which only the
        // close icon (deleteAt) asks, here with B as its source.
        assertTrue(asked.isEmpty());

        ((NsTabbedPaneAdapter) mdi.getComponent("_MDIArea")).deleteAt(0);
        assertEquals(Arrays.asList(b), asked);
        assertEquals(1, area.getTabCount());
    }

    @Test
    public void captionsBackgroundAndIcon() {
        openAll();
        a.setCaption("A2");
        assertEquals("A2", area.getCaption(0));
        area.setCaption(1, "other");
        mdi.setCaption("M2");
        // Tab 1 is expected to read B, the child's caption, rather than the "other" written
        // directly to the tab; the MDI caption goes to the host main window.
        assertEquals("B", area.getCaption(1));
        assertEquals("M2", PvHost.getMainWindow().getCaption());

        mdi.setBackground(NsColor.RED);
        // The background goes to the tab area, and the icon goes to both the main window and the
        // MDI pane.
        assertEquals(NsColor.RED, area.getBackground());
        mdi.setIcon("mdi.png");
        assertEquals("mdi.png", PvHost.getMainWindow().getIcon());
        assertEquals("mdi.png", mdi.getIcon());
    }
}
