/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.control;

import fr.veldafen.natjet.window.NsForm;

import java.util.Map;

public class PvMenuItemExtra extends PvComponent implements IPvMenuItemExtra {

    public PvMenuItemExtra(NsForm parentForm, Map<String, Object> loadProperties) {
        super(parentForm, loadProperties);
    }

    public String getCaption() {
        return textProperty("Caption");
    }

    public void setCaption(String caption) {
        properties.put("Caption", caption);
    }

    public boolean isChecked() {
        return booleanProperty("Checked", false);
    }

    public void setChecked(boolean checked) {
        properties.put("Checked", checked);
    }

    public boolean isHidden() {
        return !isVisible() || (internalGetParent() instanceof PvMenuExtra && ((PvMenuExtra) internalGetParent()).isHidden());
    }

    public static void copyComponentProperties(IPvMenuItemExtra from, IPvMenuItemExtra to) {
        ((PvComponent) to).internalCopyFrom((PvComponent) from);
    }
}
