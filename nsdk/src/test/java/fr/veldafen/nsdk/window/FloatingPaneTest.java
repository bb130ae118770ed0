/*
 * Runs an MDI pane with FloatingPaneEnabled and two children, C and D, opened in its main
 * container, each wrapped in a FloatingPane window that the tests drive directly. The MDI pane's
 * first component is expected to hold an NsMdiLayout over that container, and floatingChildren
 * keeps the children in order with the raised one last. The tests cover window commands, borders
 * and closing, then activation, which moves the menu bar, caption and Enter/Escape shortcuts to
 * the active child, and finally how events, position and hiding pass between a pane and its
 * window.
 */
package fr.veldafen.nsdk.window;

import fr.veldafen.natjet.control.INsTemplate;
import fr.veldafen.natjet.event.INsFireableListener;
import fr.veldafen.natjet.event.NsActivateFormEvent;
import fr.veldafen.natjet.event.NsEvent;
import fr.veldafen.natjet.event.NsHelpFormEvent;
import fr.veldafen.natjet.event.NsShortCutFormEvent;
import fr.veldafen.natjet.event.NsUserEvent;
import fr.veldafen.natjet.window.NsForm;
import fr.veldafen.natjet.window.NsMdiLayout;
import fr.veldafen.natjetinternal.application.PvHost;
import fr.veldafen.nsdk.TestSupport;
import fr.veldafen.nsdk.application.NsdkAppInstance;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

/** The floating MDI pane and floating windows, with FloatingPaneEnabled. */
public class FloatingPaneTest {

    public static class Mdi extends NsdkMdiPane {
        @Override
        protected Map<String, Object> loadProperties() {
            return TestSupport.paneProps("MDI", "Main", 800, 600);
        }
    }

    /** C has an enter and an escape control, D only an escape control. */
    public static class C extends NsdkPane {
        @Override
        protected Map<String, Object> loadProperties() {
            // The name comes from name(), so D, which overrides only name(), gets its own name,
            // title and menu M_D, but no EnterControl.
            Map<String, Object> p = TestSupport.paneProps(name(), name(), 200, 100);
            p.put("EscapeControl", "PB_CANCEL");
            if (name().equals("C")) {
                p.put("EnterControl", "PB_OK");
            }
            return p;
        }

        @Override
        protected void buildAllComponents() {
            addComponent(null, TestSupport.props("Name", "M_" + name(), "Caption", "Menu " + name()), "MenuExtra");
        }

        String name() {
            return "C";
        }
    }

    public static class D extends C {
        @Override
        String name() {
            return "D";
        }
    }

    /**
     * JUnit builds a new instance for each test, so these start empty every time; recorder appends
     * each event it is given to events in arrival order.
     */
    final List<NsEvent> events = new ArrayList<NsEvent>();
    final INsFireableListener<NsEvent> recorder = new INsFireableListener<NsEvent>() {
        public void triggerEvent(NsEvent e) {
            events.add(e);
        }
    };
    Mdi mdi;
    NsdkPane c, d;
    NsdkPane.FloatingPane fc, fd;

    @Before
    public void openAll() {
        // FloatingPaneEnabled is set before the app starts and before the panes open, and the
        // request is ended before the floating windows are fetched.
        NsdkAppInstance.setProjectParameters(NsdkAppInstance.NsdkParameters.FloatingPaneEnabled, true);
        TestSupport.startApp();
        mdi = TestSupport.open(Mdi.class);
        c = TestSupport.open(mdi.getMainContainer(), C.class, false);
        d = TestSupport.open(mdi.getMainContainer(), D.class, false);
        PvHost.endRequest();
        fc = c.getFloatingPane();
        fd = d.getFloatingPane();
    }

    @Test
    public void floatingMdiPaneHoldsChildrenAsWindowsInAnMdiLayout() {
        NsMdiLayout layout = (NsMdiLayout) ((INsTemplate) mdi.getComponents().get(0)).getForm();
        assertSame(layout.getLayoutContainer(), mdi.getMainContainer());
        assertSame(mdi.getMainContainer(), fc.getContainer());
        assertTrue(fc.isShown());
        assertEquals(Arrays.asList(c, d), mdi.floatingChildren);

        mdi.addFireableListener(NsActivateFormEvent.class, recorder);
        // An activation generated on the layout is expected to reach the MDI pane's listeners with
        // the MDI pane as its source.
        layout.generateEvent(new NsActivateFormEvent(layout, true));
        assertSame(mdi, events.get(0).getSource());
        assertTrue(((NsActivateFormEvent) events.get(0)).isActivated());
    }

    @Test
    public void windowCommandsBordersAndCloseButton() {
        fc.setCloseCommand(false);
        assertFalse(fc.isCloseable());
        // Turning the system menu off removes all three commands; turning it back on restores
        // close and minimize, but not the maximize that was switched off just before.
        fc.setSysmenuCommand(false);
        assertEquals(Arrays.asList(false, false, false), Arrays.asList(fc.isCloseable(), fc.isMinimizable(), fc.isMaximizable()));
        fc.setCloseCommand(true);
        fc.setMaximizeCommand(false);
        fc.setSysmenuCommand(true);
        assertEquals(Arrays.asList(true, true, false), Arrays.asList(fc.isCloseable(), fc.isMinimizable(), fc.isMaximizable()));
        // Hiding the title also hides the close button.
        c.setTitleVisible(false);
        assertEquals(Arrays.asList(false, false), Arrays.asList(fc.isTitleVisible(), fc.isCloseable()));

        List<String> styles = new ArrayList<String>();
        for (NsdkPane.BorderType border : new NsdkPane.BorderType[] {NsdkPane.BorderType.Dialog, NsdkPane.BorderType.Thin, NsdkPane.BorderType.Size}) {
            c.setBorder(border);
            styles.add(fc.getStyleName());
        }
        assertEquals(Arrays.asList("BorderDialog", "BorderThin", "BorderSize"), styles);

        // with a close listener the close button only notifies it
        final List<Object> asked = new ArrayList<Object>();
        fc.addCloseListener(new INsFireableListener<NsUserEvent>() {
            public void triggerEvent(NsUserEvent e) {
                asked.add(e.getSource());
            }
        });
        // The close request reports the pane C, not the window, as its source, and both stay
        // loaded until the listener acts.
        fc.internalAskCloseForm(NsForm.NsCloseReason.USER);
        PvHost.endRequest();
        assertEquals(Arrays.asList(c), asked);
        assertTrue(c.isLoaded() && fc.isLoaded());
        // without one it closes the pane
        fd.internalAskCloseForm(NsForm.NsCloseReason.USER);
        PvHost.endRequest();
        assertFalse(d.isLoaded() || fd.isLoaded());
        // Closing D without a listener also drops it from floatingChildren.
        assertEquals(Arrays.asList(c), mdi.floatingChildren);
    }

    @Test
    public void activationShortcutsHelpHidingAndPosition() {
        c.addFireableListener(NsEvent.class, recorder);
        // Raising C moves it to the end of floatingChildren, and the host menu bar and caption
        // switch to C's.
        fc.forceRaise();
        PvHost.endRequest();
        assertEquals(Arrays.asList(d, c), mdi.floatingChildren);
        assertEquals("Menu C\n", PvHost.getMainWindow().getMenuBar().describe());
        assertEquals("C", PvHost.getMainWindow().getCaption());
        assertSame(c, events.get(0).getSource());
        assertTrue(((NsActivateFormEvent) events.get(0)).isActivated());
        // Shortcuts sit only on the active window. C's enter and escape controls give Enter,
        // Return and Escape. D has no enter control and gets Escape alone, and C has none once it
        // is deactivated.
        assertEquals(Arrays.asList("Enter", "Return", "Escape"), new ArrayList<String>(fc.getShortCuts().keySet()));
        fd.sendEvent(new NsActivateFormEvent(fd, true));
        fc.sendEvent(new NsActivateFormEvent(fc, false));
        assertEquals(Arrays.asList("Escape"), new ArrayList<String>(fd.getShortCuts().keySet()));
        assertTrue(fc.getShortCuts().isEmpty());

        events.clear();
        NsShortCutFormEvent shortCut = new NsShortCutFormEvent(fc, "F2", null);
        // Events generated on the window reach listeners on C: the shortcut event as the very same
        // object, and the help event reissued with C as its source.
        fc.generateEvent(shortCut);
        fc.generateEvent(new NsHelpFormEvent(fc, null));
        assertSame(shortCut, events.get(0));
        assertTrue(events.get(1) instanceof NsHelpFormEvent && events.get(1).getSource() == c);

        // A negative x for C is expected to put its window at 0.
        c.setX(-5);
        assertEquals(0, fc.getX());
        // Hiding C hides its window and takes it out of both child lists.
        c.setVisible(false);
        assertFalse(fc.isFormVisible());
        assertEquals(Arrays.asList(d), mdi.floatingChildren);
        assertEquals(Arrays.asList(d), mdi.unsortedFloatingChildren);
    }
}
