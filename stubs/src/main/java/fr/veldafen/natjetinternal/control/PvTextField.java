/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.control;

import fr.veldafen.natjet.behavior.INsAutoCheckable;
import fr.veldafen.natjet.control.INsTextField;
import fr.veldafen.natjet.window.NsForm;

import java.util.Map;

public class PvTextField extends PvComponent implements INsTextField, INsAutoCheckable {

    public PvTextField(NsForm parentForm, Map<String, Object> loadProperties) {
        super(parentForm, loadProperties);
    }

    public String getText() {
        Object text = properties.get("Text");
        return text == null ? "" : text.toString();
    }

    public void setText(String text) {
        properties.put("Text", text);
    }

    /** A required field left empty gives a message. */
    @Override
    public String getTriggerCheckMessage(boolean check, Object context) {
        return (check && booleanProperty("Required", false) && getText().isEmpty()) ? "The field " + getName() + " is required" : null;
    }
}
