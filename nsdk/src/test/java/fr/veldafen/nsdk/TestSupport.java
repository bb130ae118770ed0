package fr.veldafen.nsdk;

import fr.veldafen.natjet.event.NsExecutedEvent;
import fr.veldafen.natjet.window.NsMainLayout;
import fr.veldafen.natjetinternal.application.PvHost;
import fr.veldafen.nsdk.application.NsdkAppInstance;
import fr.veldafen.nsdk.window.NsdkPane;

import java.util.HashMap;
import java.util.Map;

/** Plays the host's part for the tests: starts an application, builds property maps, opens panes. */
public class TestSupport {

    /** The user clicks the entry that these captions lead to in the main window's menu bar. */
    public static void click(String... captions) {
        PvHost.getMainWindow().getMenuBar().find(captions).generateEvent(new NsExecutedEvent(null, null));
    }

    public static NsdkAppInstance startApp() {
        NsdkAppInstance app = new NsdkAppInstance() {
            @Override
            public NsMainLayout initApp() {
                return new NsMainLayout();
            }
        };
        PvHost.start(app);
        return app;
    }

    /** A map of alternating keys and values. */
    public static Map<String, Object> props(Object... keyValues) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    public static Map<String, Object> paneProps(String name, String caption, int width, int height) {
        return props("Name", name, "Caption", caption, "ClientWidth", width, "ClientHeight", height);
    }

    /** Creates the pane as a visible main pane and opens it, as the caller does. */
    public static <P extends NsdkPane> P open(Class<P> type) {
        return open(null, type, false);
    }

    @SuppressWarnings("unchecked")
    public static <P extends NsdkPane> P open(fr.veldafen.natjet.window.NsLayoutContainer parent, Class<P> type, boolean modal) {
        P pane = (P) NsdkPane.create(parent, type, null, true, modal, false);
        pane.setLifeCycleState(NsdkPane.LifeCycleState.Opened);
        return pane;
    }
}
