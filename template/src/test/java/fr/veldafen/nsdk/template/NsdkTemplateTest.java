/*
 * Builds a pane P holding an NsdkTemplate adapter whose template form is Inner, next to a plain
 * Template, and checks three things. The template builds its Inner once. That Inner is laid out
 * without the border layout, while an Inner created directly in the plain template's container
 * gets it. Removing the template component waits on the inner pane's close listener: it takes
 * effect only at PvHost.endRequest, and only once the listener answers true.
 */
package fr.veldafen.nsdk.template;

import static org.junit.Assert.*;

import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.control.INsTemplate;
import fr.veldafen.natjet.exception.ENsUnableToRemoveForm;
import fr.veldafen.natjet.window.NsBorderLayout;
import fr.veldafen.natjet.window.NsLayoutContainer;
import fr.veldafen.natjetinternal.application.PvHost;
import fr.veldafen.nsdk.application.NsdkAppInstance;
import fr.veldafen.nsdk.window.NsdkPane;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** An NsdkTemplate component holding an NsdkPane form. */
public class NsdkTemplateTest {

    /**
     * Counts buildAllComponents calls over every Inner; the test reads it before creating the
     * second Inner, so it sees only the template's.
     */
    static int innerBuilt;

    /**
     * Pairs the arguments as key, value: props("Name", "P") gives {Name=P}; keys must be Strings,
     * and an odd count fails on reading the missing last value.
     */
    static Map<String, Object> props(Object... keyValues) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    public static class Inner extends NsdkPane {
        public Inner(NsLayoutContainer parent, Object initUserData) throws ENsUnableToRemoveForm {
            super(parent, initUserData);
        }

        public Inner() {
        }

        @Override
        protected Map<String, Object> loadProperties() {
            return props("Name", "INNER", "ClientWidth", 100, "ClientHeight", 50);
        }

        @Override
        protected void buildAllComponents() {
            innerBuilt++;
        }
    }

    public static class P extends NsdkPane {
        @Override
        protected Map<String, Object> loadProperties() {
            return props("Name", "P", "ClientWidth", 400, "ClientHeight", 300);
        }

        @Override
        protected void buildAllComponents() {
            // Declared with the Adapter type, naming NsdkTemplate as the adapted component and
            // Inner as its form, inside 200 by 100 bounds.
            addComponent(null, props("Name", "TPL", "AdaptedComponent", NsdkTemplate.class, "TemplateForm", Inner.class,
                    "X", 0, "Y", 0, "Width", 200, "Height", 100), "Adapter");
            addComponent(null, props("Name", "PLAIN"), "Template");
        }
    }

    /**
     * True when the pane's Nsdk layout container sits in an NsBorderLayout, which the test takes
     * as the five-area layout.
     */
    static boolean fiveAreas(NsdkPane pane) {
        return pane.getNsdkLayout().getLayoutContainer(true).getParentLayout() instanceof NsBorderLayout;
    }

    @Test
    public void templateHoldsItsPaneWithoutFiveAreasAndAsksItBeforeRemoval() {
        NsdkAppInstance.setProjectParameters(props("AttachChildWindowActivated", true));
        TemplateTestSupport.startApp();
        NsdkPane p = NsdkPane.create(null, P.class, null, true, false, false);
        p.setLifeCycleState(NsdkPane.LifeCycleState.Opened);
        INsComponent tpl = p.getComponent("TPL");
        Inner inner = (Inner) ((NsdkTemplate) tpl).getForm();
        assertEquals(1, innerBuilt);
        assertFalse(fiveAreas(inner));
        // The same Inner class created directly in the plain template's container is expected to
        // get the five areas.
        assertTrue(fiveAreas(NsdkPane.create(((INsTemplate) p.getComponent("PLAIN")).getLayoutContainer(), Inner.class, null, true, false, false)));

        // A one-element array lets the anonymous listener read the answer the test changes later.
        final boolean[] agree = {false};
        inner.setCloseFormTerminateListener(new NsdkPane.NsdkCloseFormTerminateListener() {
            public boolean closeFormTerminate(boolean success) {
                return agree[0];
            }
        });
        // With the listener answering false, the component and the inner pane are expected to
        // survive the end of the request.
        p.removeComponent(tpl);
        PvHost.endRequest();
        assertTrue(p.getComponents().contains(tpl) && inner.isLoaded());
        agree[0] = true;
        // Even when the listener agrees, removal waits: the component stays until endRequest, then
        // it is gone and the inner pane is no longer loaded.
        p.removeComponent(tpl);
        assertTrue(p.getComponents().contains(tpl));
        PvHost.endRequest();
        assertFalse(p.getComponents().contains(tpl) || inner.isLoaded());
    }
}
