/*
 * Tests NsdkPane under the default project parameters: creation through NsdkPane.create and the
 * constructors it accepts, showing and hiding main panes, and attaching child panes in side areas.
 * It also covers size and position, the life-cycle state machine, closing with a veto listener and
 * terminate events, and closing nested panes when a template is removed. Control ids, check mode
 * and the optional scrollbars are tested as well. start launches the app and clears the static log
 * before each test, and P's handlers append resize events and "h" or "v" to that log.
 */
package fr.veldafen.nsdk.window;

import static fr.veldafen.nsdk.TestSupport.open;
import static fr.veldafen.nsdk.TestSupport.paneProps;
import static fr.veldafen.nsdk.TestSupport.props;
import static fr.veldafen.nsdk.window.NsdkPane.AttachChildPosition.LeftArea;
import static fr.veldafen.nsdk.window.NsdkPane.AttachChildPosition.RightArea;
import static fr.veldafen.nsdk.window.NsdkPane.LifeCycleState.*;
import static org.junit.Assert.*;

import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.control.INsTemplate;
import fr.veldafen.natjet.event.NsChangedEvent;
import fr.veldafen.natjet.event.NsLostFocusEvent;
import fr.veldafen.natjet.event.NsResizedFormEvent;
import fr.veldafen.natjet.exception.ENsRuntimeException;
import fr.veldafen.natjet.util.NsColor;
import fr.veldafen.natjet.window.NsBorderLayout;
import fr.veldafen.natjet.window.NsLayoutContainer;
import fr.veldafen.natjet.window.NsLayoutSeparator;
import fr.veldafen.natjet.window.NsWindowPane.SizeStateType;
import fr.veldafen.natjetinternal.application.PvHost;
import fr.veldafen.natjetinternal.control.PvComponent;
import fr.veldafen.natjetinternal.control.PvTextField;
import fr.veldafen.nsdk.TestSupport;
import fr.veldafen.nsdk.application.NsdkAppInstance;
import fr.veldafen.nsdk.util.NsdkContextMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** Embedded panes: the default project parameters, with attach-child areas for class M only. */
public class NsdkPaneTest {

    static final List<Object> log = new ArrayList<Object>();

    public static class P extends NsdkPane {
        static int built;
        INsComponent menu;

        public P() {
        }

        public P(NsLayoutContainer parent, Object data) throws Exception {
            super(parent, data);
        }

        protected Map<String, Object> loadProperties() {
            Map<String, Object> p = paneProps("P", "Pane", 400, 300);
            // ResizedFormEvent set to true goes with the resizedFormEvent handler below, which the
            // size test expects to be called.
            p.putAll(props("EnterControl", "PB_OK", "EscapeControl", "PB_NO", "ResizedFormEvent", true));
            return p;
        }

        protected void buildAllComponents() {
            built++;
            addComponent(null, props("Name", "EF", "Required", true), "TextField");
            addComponent(null, props("Name", "TPL"), "Template");
            menu = addComponent(null, props("Name", "MN"), "MenuExtra");
        }

        public void resizedFormEvent(NsResizedFormEvent e) {
            log.add(e);
        }

        public void hscrollFormEvent(NsChangedEvent e) {
            log.add("h");
        }

        public void vscrollFormEvent(NsChangedEvent e) {
            log.add("v");
        }
    }

    /**
     * Has only the (parent, data) constructor, which create is expected to accept.
     */
    public static class OnlyDataCtor extends P {
        public OnlyDataCtor(NsLayoutContainer parent, Object data) throws Exception {
            super(parent, data);
        }
    }

    /**
     * Offers no constructor that create can use, so create is expected to throw
     * ENsRuntimeException.
     */
    public static class NoCtor extends P {
        public NoCtor(int x) {
        }
    }

    public static class M extends NsdkPane {
        protected Map<String, Object> loadProperties() {
            return paneProps("M", "M", 400, 300);
        }
    }

    public static class C extends NsdkPane {
        protected Map<String, Object> loadProperties() {
            return paneProps("C", "C", 120, 300);
        }
    }

    public static class D extends C {
    }

    public static class Quit extends M {
        protected Map<String, Object> loadProperties() {
            // Uses props rather than paneProps and sets QuitOnClose, so closing this pane ends the
            // session.
            return props("Name", "Q", "ClientWidth", 10, "ClientHeight", 10, "QuitOnClose", true);
        }
    }

    @Before
    public void start() {
        TestSupport.startApp();
        log.clear();
    }

    @Test
    public void createBuildsAMainPaneWithWindowsMenuAndShortcuts() {
        // The counter is static and other tests may already have built P, so its value is taken as
        // a baseline first.
        int built = P.built;
        NsdkPane p = NsdkPane.create(null, P.class, null, true, false, false);
        assertEquals(built + 1, P.built);
        assertNotNull(p.getComponent("EF"));
        assertTrue(p.isMainPane());
        assertSame(p, NsdkPane.getMainPane());
        // The menu is expected to be named InternalMDIWINDOW with the caption Windows, even though
        // "Other" is passed.
        assertEquals("InternalMDIWINDOW", p.createWindowsMenu("Other").getName());
        assertEquals("Windows", p.createWindowsMenu("Other").getCaption());
        assertEquals("[Enter, Return, Escape]", p.getShortCuts().keySet().toString());
        // M sets no enter or escape control and so gets no shortcuts.
        assertTrue(NsdkPane.create(null, M.class, null, true, false, false).getShortCuts().isEmpty());

        assertTrue(NsdkPane.create(null, OnlyDataCtor.class, null, true, false, false).isMainPane());
        assertEquals(built + 2, P.built);
        try {
            NsdkPane.create(null, NoCtor.class, null, true, false, false);
            fail();
        } catch (ENsRuntimeException expected) {
        }
    }

    @Test
    public void showingAPaneHidesItsSiblingAndHidingItShowsItBack() {
        NsdkPane a = open(M.class);
        NsdkPane b = open(C.class);
        // getLayoutContainer(false) on the main layout is where hidden main panes are expected to
        // sit.
        NsLayoutContainer hidden = NsdkAppInstance.getMainLayout().getLayoutContainer(false);
        b.setVisible(true);
        assertSame(hidden, a.getNsdkLayout().getContainer());
        assertFalse(a.isShown());
        assertTrue(b.isShown());
        b.setVisible(false);
        assertTrue(a.isShown());
        assertFalse(b.isShown());
    }

    @Test
    public void attachAndDetachChildWindows() {
        // The attach-child feature is switched on for class M alone, through a project parameter
        // named after the class.
        NsdkAppInstance.setProjectParameters(props(M.class.getName() + ".NsdkPaneAttachChildWindow", true));
        NsdkPane m = open(M.class);
        NsdkPane c = open(C.class);
        m.setAttachChildSeparatorWidth(LeftArea, 4);
        m.setAttachChildSeparatorColor(LeftArea, NsColor.RED);
        m.setAttachChildSeparatorMovable(LeftArea, true);
        m.setAttachChildAreaSize(LeftArea, 100);
        // Attaching C reduces M's internal width from 400 to 280, which is C's 120 less. It also
        // makes M's layout C's parent and removes C from the main panes.
        assertTrue(m.attachChildWindow(LeftArea, c));
        assertEquals(280, m.getInternalClientWidth());
        assertSame(m.getNsdkLayout(), c.getNsdkLayout().getParentNsdkLayout());
        assertFalse(NsdkAppInstance.getMainPanes().contains(c));
        c.setVisible(true);
        NsLayoutContainer left = c.getNsdkLayout().getContainer();
        NsLayoutSeparator sep = ((NsBorderLayout) left.getParentLayout()).getLayoutSeparator(NsBorderLayout.NsBorderArea.Left);
        assertSame(left, ((NsBorderLayout) left.getParentLayout()).getLayoutContainer(NsBorderLayout.NsBorderArea.Left));
        assertEquals("100 4 true " + NsColor.RED, sep.getPosition() + " " + sep.getSize() + " " + sep.isMovable() + " " + sep.getColor());
        // M's layout width adds the 100-pixel area and the 4-pixel separator to the 280: 384.
        assertEquals(280 + 104, m.getNsdkLayout().getClientWidth());

        // Detaching restores 400, hides C, and returns it to the hidden container and the main
        // pane list.
        assertTrue(m.detachChildWindow(LeftArea));
        assertEquals(400, m.getInternalClientWidth());
        assertFalse(c.isVisible());
        assertSame(NsdkAppInstance.getMainLayout().getLayoutContainer(false), c.getNsdkLayout().getContainer());
        assertTrue(NsdkAppInstance.getMainPanes().contains(c));

        NsdkPane d = open(D.class);
        m.attachChildWindow(LeftArea, c);
        // Attaching D to the occupied left area displaces C, whose position becomes null; the
        // width stays 280 because D is as wide as C.
        m.attachChildWindow(LeftArea, d);
        assertNull(c.getAttachChildPosition());
        assertEquals(280, m.getInternalClientWidth());
        // Moving D to the right area empties the left one without changing the width.
        m.attachChildWindow(RightArea, d);
        assertNull(m.getChildWindow(LeftArea));
        assertSame(d, m.getChildWindow(RightArea));
        assertEquals(280, m.getInternalClientWidth());
    }

    @Test
    public void sizeAndPosition() {
        NsdkPane p = open(P.class);
        // Setting the size the pane already has fires no resize event; the second call fires one
        // that carries the old 400 × 300.
        p.setClientSize(400, 300);
        assertTrue(log.isEmpty());
        p.setClientSize(500, 350);
        NsResizedFormEvent e = (NsResizedFormEvent) log.get(0);
        assertEquals("1 500 350 400 300", log.size() + " " + p.getClientWidth() + " " + p.getClientHeight() + " " + e.getOldClientWidth() + " " + e.getOldClientHeight());

        // Maximized makes the layout fill and sets the client width to 1280; Original restores
        // Begin alignment and the 500 the user set.
        p.setSizeState(SizeStateType.Maximized);
        assertEquals("Fill 1280", p.getNsdkLayout().getHorizontalAlignment() + " " + p.getClientWidth());
        p.setSizeState(SizeStateType.Original);
        assertEquals("Begin 500", p.getNsdkLayout().getHorizontalAlignment() + " " + p.getClientWidth());

        // adaptClientSize changes only the client width, leaving the user width at 500.
        p.adaptClientSize(200, 100);
        assertEquals("200 500", p.getClientWidth() + " " + p.getUserClientWidth());

        NsdkPane child = NsdkPane.create(p.getMainContainer(), C.class, null, true, false, false);
        p.getNsdkLayout().setX(30);
        child.getNsdkLayout().setX(5);
        // The child's absolute x adds its own 5 to the parent's 30, giving 35.
        assertEquals(35, child.getAbsoluteX());
    }

    @Test
    public void lifeCycle() {
        NsdkPane p = NsdkPane.create(null, P.class, null, true, false, false);
        final int[] runs = {0};
        // Registering before the pane reaches Opened succeeds and the operation waits; meanwhile
        // the pane is visible but not yet shown.
        assertTrue(p.addLifeCycleDelayedOperation(Opened, e -> runs[0]++));
        assertTrue(p.isVisible());
        assertFalse(p.isShown());
        // setLifeCycleState returns the previous state; reaching Opened runs the waiting operation
        // once and shows the pane.
        assertEquals(Uncreated, p.setLifeCycleState(Opened));
        assertEquals(1, runs[0]);
        assertTrue(p.isShown());
        // Once Opened has been reached, a new operation for it is refused.
        assertFalse(p.addLifeCycleDelayedOperation(Opened, e -> runs[0]++));
        // Stepping back to InitReady is ignored, so the state stays Opened.
        p.setLifeCycleState(InitReady);
        assertEquals(Opened, p.getLifeCycleState());
        p.setLifeCycleState(WillBeClosed);
        assertFalse(p.isLifeCycleState(Opened));

        NsdkPane q = NsdkPane.create(null, P.class, null, true, false, false);
        // InitToBeRefired followed by Created is expected to end in Created; from ToBeClosed,
        // moving to Uncreated still returns ToBeClosed as the prior state.
        q.setLifeCycleState(InitToBeRefired);
        q.setLifeCycleState(Created);
        assertEquals(Created, q.getLifeCycleState());
        q.setLifeCycleState(ToBeClosed);
        assertEquals(ToBeClosed, q.setLifeCycleState(Uncreated));
        // The refused registration never ran, so the count is still 1.
        assertEquals(1, runs[0]);
    }

    @Test
    public void closeIsVetoedOrRunsToTheEndOfTheRequest() {
        NsdkPane a = open(M.class);
        NsdkPane b = open(C.class);
        List<Object> terminated = new ArrayList<Object>();
        NsdkAppInstance.addNsdkTerminateEventListener(e -> terminated.add(e.getSource()));
        final boolean[] agree = {false};
        a.setCloseFormTerminateListener(new NsdkPane.NsdkCloseFormTerminateListener() {
            public boolean closeFormTerminate(boolean success) {
                return agree[0];
            }
        });
        // A terminate listener returning false vetoes the close. closeForm returns false, and
        // after the request the pane is still loaded and Opened, with no terminate event sent.
        assertFalse(a.closeForm());
        PvHost.endRequest();
        assertTrue(a.isLoaded() && a.isLifeCycleState(Opened) && terminated.isEmpty());

        agree[0] = true;
        final List<Object> states = new ArrayList<Object>();
        // The delayed operation records the state at the moment NatStarClosed is reached.
        a.addLifeCycleDelayedOperation(NatStarClosed, e -> states.add(a.getLifeCycleState()));
        assertTrue(a.closeForm());
        // An accepted close returns at once, leaving the pane in WillBeClosed and still loaded,
        // and sends the terminate event with the pane's layout as source. The rest happens when
        // the request ends: the pane reaches NatJetClosed and B becomes the main pane.
        assertEquals(WillBeClosed, a.getLifeCycleState());
        assertEquals(List.of(a.getNsdkLayout()), terminated);
        assertTrue(a.isLoaded());
        PvHost.endRequest();
        assertEquals(List.of(NatStarClosed), states);
        assertEquals(NatJetClosed, a.getLifeCycleState());
        assertFalse(a.isLoaded());
        assertSame(b, NsdkPane.getMainPane());

        b.closeForm();
        PvHost.endRequest();
        assertNull(NsdkPane.getMainPane());

        // A pane with QuitOnClose closes the session once its close completes.
        open(Quit.class).closeForm();
        PvHost.endRequest();
        assertTrue(PvHost.isSessionClosed());
    }

    @Test
    public void removeComponentAsksTheNestedPanes() {
        NsdkPane p = open(P.class);
        INsTemplate tpl = (INsTemplate) p.getComponent("TPL");
        // The inner pane is created in the template's container and set to Opened directly, so
        // removing the template has an open pane to ask.
        NsdkPane inner = NsdkPane.create(tpl.getLayoutContainer(), C.class, null, true, false, false);
        inner.setLifeCycleState(Opened);
        List<Object> terminated = new ArrayList<Object>();
        NsdkAppInstance.addNsdkTerminateEventListener(e -> terminated.add(e.getSource()));
        final boolean[] agree = {false};
        inner.setCloseFormTerminateListener(new NsdkPane.NsdkCloseFormTerminateListener() {
            public boolean closeFormTerminate(boolean success) {
                return agree[0];
            }
        });
        // While the inner pane vetoes, removing the template sends no terminate event and leaves
        // the template in the pane.
        p.removeComponent(tpl);
        PvHost.endRequest();
        assertTrue(terminated.isEmpty());
        assertTrue(p.getComponents().contains(tpl));

        agree[0] = true;
        p.removeComponent(tpl);
        // Once the inner pane agrees, the terminate event names the template, which stays among
        // the components until the request ends.
        assertEquals(List.of(tpl), terminated);
        assertTrue(p.getComponents().contains(tpl));
        PvHost.endRequest();
        assertFalse(p.getComponents().contains(tpl));
        assertEquals(NatJetClosed, inner.getLifeCycleState());
        // the outer pane keeps its context menu listener, registered once
        NsdkContextMenu.manageContextMenuForComponents(p);
        assertEquals(1, p.getFireableListeners().stream().filter(l -> l.getFireableListener() instanceof NsdkContextMenu.NsdkEnableContextMenuListener).count());
    }

    @Test
    public void controlIds() {
        P p = open(P.class);
        INsComponent menu = p.menu;
        // lastCtrlId is 0 while no control is registered.
        assertEquals(0, p.lastCtrlId());
        assertTrue(p.registerCtrl(menu, 5));
        // A component registers under one id only, and an id already taken cannot be reused by
        // another component.
        assertFalse(p.registerCtrl(menu, 6));
        assertFalse(p.registerCtrl(p, 5));
        assertTrue(p.registerCtrl(p, 2));
        assertSame(menu, p.getCtrl(5));
        assertEquals(5, p.getCtrlId(menu));
        assertNotSame(menu, menu.getBaseComponent());
        // Lookup by id also works from the adapter's base component.
        assertEquals(5, p.getCtrlId(menu.getBaseComponent()));
        assertEquals(5, p.lastCtrlId());
        assertTrue(p.unregisterCtrl(menu, 5));
        assertNull(p.getCtrl(5));
        assertEquals(-1, p.getCtrlId(menu.getBaseComponent()));
        // After 5 is unregistered, the highest remaining id, 2, is the last one.
        assertEquals(2, p.lastCtrlId());
    }

    @Test
    public void checkModeKeepsFocusOnAnEmptyRequiredField() {
        NsdkPane p = open(P.class);
        PvTextField ef = (PvTextField) p.getComponent("EF");
        p.setCheckMode(true);
        // In check mode, losing focus from the empty required field sends focus back to that
        // field.
        ef.generateEvent(new NsLostFocusEvent(ef));
        assertSame(ef, PvHost.getFocused());
        PvHost.setFocused(null);
        ef.setText("filled");
        ef.generateEvent(new NsLostFocusEvent(ef));
        assertNull(PvHost.getFocused());
        ef.setText("");
        // With check mode off, the empty field does not take focus back.
        p.setCheckMode(false);
        ef.generateEvent(new NsLostFocusEvent(ef));
        assertNull(PvHost.getFocused());
    }

    @Test
    public void scrollbars() {
        NsdkPane p = open(P.class);
        p.setNsdkHorizontalScrollbarEnabled(true);
        p.setNsdkVerticalScrollbarEnabled(true);
        PvComponent h = (PvComponent) p.getComponent("HSCROLL");
        PvComponent v = (PvComponent) p.getComponent("VSCROLL");
        Map<String, Object> hp = h.internalGetProperties();
        // The horizontal bar is expected to be 16 high, ranging from -1000 to 1000, at YEnd 0 and
        // anchored EndFixed vertically.
        assertEquals("16 -1000 1000 0 EndFixed", hp.get("Height") + " " + hp.get("Minimum") + " " + hp.get("Maximum") + " " + hp.get("YEnd") + " " + h.getVerticalAnchor());
        assertEquals("16 EndFixed", v.internalGetProperties().get("Width") + " " + v.getHorizontalAnchor());
        // Their change events reach P's hscrollFormEvent and vscrollFormEvent handlers, in that
        // order.
        h.generateEvent(new NsChangedEvent(h));
        v.generateEvent(new NsChangedEvent(v));
        assertEquals(List.of("h", "v"), log);

        p.setNsdkHorizontalScrollbarEnabled(false);
        p.setNsdkVerticalScrollbarEnabled(false);
        // Disabling removes the scrollbar components once the request ends; enabling again
        // recreates HSCROLL.
        PvHost.endRequest();
        assertNull(p.getComponent("HSCROLL"));
        assertNull(p.getComponent("VSCROLL"));
        assertFalse(p.isNsdkHorizontalScrollbarEnabled() || p.isNsdkVerticalScrollbarEnabled());
        p.setNsdkHorizontalScrollbarEnabled(true);
        assertNotNull(p.getComponent("HSCROLL"));
    }
}
