/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.control;

import fr.veldafen.natjet.control.INsSlider;
import fr.veldafen.natjet.window.NsForm;

import java.util.Map;

public class PvSlider extends PvComponent implements INsSlider {

    public PvSlider(NsForm parentForm, Map<String, Object> loadProperties) {
        super(parentForm, loadProperties);
    }
}
