/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.control;

import fr.veldafen.natjet.util.NsTools;
import fr.veldafen.natjet.window.NsForm;

import java.util.Map;

public class PvToggleButton extends PvComponent implements IPvToggleButton {

    private boolean checked;
    private String checkedValue = NsTools.getCurrentDefaultCheckedValue();
    private String uncheckedValue = NsTools.getCurrentDefaultUncheckedValue();

    public PvToggleButton(NsForm parentForm, Map<String, Object> loadProperties) {
        super(parentForm, loadProperties);
        setLoadProperties(this, properties);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCheckedValue() {
        return checkedValue;
    }

    public void setCheckedValue(String value) {
        checkedValue = value;
    }

    public String getUncheckedValue() {
        return uncheckedValue;
    }

    public void setUncheckedValue(String value) {
        uncheckedValue = value;
    }

    /** The checked or unchecked value, as the toggle stands. */
    public String getValue() {
        return checked ? checkedValue : uncheckedValue;
    }

    public void setValue(String value) {
        checked = value != null && value.equals(checkedValue);
    }

    public static void setLoadProperties(IPvToggleButton button, Map<String, Object> props) {
        if (props.get("CheckedValue") != null) {
            button.setCheckedValue(props.get("CheckedValue").toString());
        }
        if (props.get("UncheckedValue") != null) {
            button.setUncheckedValue(props.get("UncheckedValue").toString());
        }
        if (props.containsKey("Checked")) {
            button.setChecked(Boolean.TRUE.equals(props.get("Checked")));
        }
    }

    public static void setDefaultProperties(IPvToggleButton button) {
        button.setChecked(false);
    }
}
