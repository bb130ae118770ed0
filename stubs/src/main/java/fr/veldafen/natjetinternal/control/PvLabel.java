/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.control;

import fr.veldafen.natjet.control.INsLabel;
import fr.veldafen.natjet.window.NsForm;

import java.util.Map;

public class PvLabel extends PvComponent implements INsLabel {

    public PvLabel(NsForm parentForm, Map<String, Object> loadProperties) {
        super(parentForm, loadProperties);
    }

    public void setCaption(String caption) {
        properties.put("Caption", caption);
    }

    public String getCaption() {
        return textProperty("Caption");
    }
}
