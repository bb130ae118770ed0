/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.control;

import fr.veldafen.natjet.window.NsForm;

import java.util.Map;

public class PvPushButton extends PvComponent implements IPvPushButton {

    public PvPushButton(NsForm parentForm, Map<String, Object> loadProperties) {
        super(parentForm, loadProperties);
    }

    public void setCaption(String caption) {
        properties.put("Caption", caption);
    }

    public String getCaption() {
        return textProperty("Caption");
    }

    /** Applies the push button properties of the map to the button. */
    public static void setLoadProperties(IPvPushButton button, Map<String, Object> props) {
        if (props.containsKey("Caption")) {
            button.setCaption((String) props.get("Caption"));
        }
        if (props.containsKey("Visible")) {
            button.setVisible(Boolean.TRUE.equals(props.get("Visible")));
        }
        if (props.containsKey("Enabled")) {
            button.setEnabled(Boolean.TRUE.equals(props.get("Enabled")));
        }
    }

    public static void setDefaultProperties(IPvPushButton button) {
        button.setVisible(true);
        button.setEnabled(true);
    }
}
