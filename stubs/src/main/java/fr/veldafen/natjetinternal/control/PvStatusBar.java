/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.control;

import fr.veldafen.natjet.window.NsContentPane;
import fr.veldafen.natjet.window.NsLayoutContainer;

import java.util.HashMap;
import java.util.Map;

public class PvStatusBar {

    /** The status bar pane: a fixed height and an optional date and time display. */
    public static class StatusBar extends NsContentPane {

        public static final int HEIGHT = 20;

        private String dateFormat;

        public StatusBar(NsLayoutContainer container, Object initUserData) {
            super(container, initUserData);
        }

        @Override
        protected Map<String, Object> loadProperties() {
            Map<String, Object> props = new HashMap<String, Object>();
            props.put("Name", "StatusBar");
            props.put("ClientHeight", HEIGHT);
            return props;
        }

        public void enableDate(boolean enabled, String format) {
            dateFormat = enabled ? format : null;
        }

        public String getDateFormat() {
            return dateFormat;
        }

        public int getPreferredHeight() {
            return HEIGHT;
        }

        public Object getUserData() {
            return null;
        }

        public void setUserData(Object data) {
        }
    }
}
