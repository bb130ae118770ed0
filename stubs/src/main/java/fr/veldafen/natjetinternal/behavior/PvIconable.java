/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.behavior;

import fr.veldafen.natjet.behavior.INsIconable;

import java.util.Map;

public class PvIconable {

    public static void setLoadProperties(INsIconable iconable, Map<String, Object> props) {
        if (props.get("Icon") != null) {
            iconable.setIcon(props.get("Icon").toString());
        }
    }
}
