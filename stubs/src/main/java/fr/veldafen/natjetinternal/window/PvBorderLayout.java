/* Stand-in for the host web UI framework: not the real one. Property loading of a border layout. */
package fr.veldafen.natjetinternal.window;

import fr.veldafen.natjet.window.NsBorderLayout;

import java.util.Map;

public class PvBorderLayout {

    public static void setDefaultProperties(NsBorderLayout layout) {
        layout.setClientSize(0, 0);
    }

    public static void setLoadProperties(NsBorderLayout layout, Map<String, Object> props) {
        if (props.get("ClientWidth") instanceof Integer && props.get("ClientHeight") instanceof Integer) {
            layout.setClientSize((Integer) props.get("ClientWidth"), (Integer) props.get("ClientHeight"));
        }
    }
}
