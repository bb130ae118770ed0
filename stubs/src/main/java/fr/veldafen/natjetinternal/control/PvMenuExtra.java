/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.control;

import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.window.NsForm;

import java.util.List;
import java.util.Map;

public class PvMenuExtra extends PvComponent implements IPvMenuExtra {

    public PvMenuExtra(NsForm parentForm, Map<String, Object> loadProperties) {
        super(parentForm, loadProperties);
    }

    public List<INsComponent> getCtrls() {
        return internalGetChildren();
    }

    public String getCaption() {
        return textProperty("Caption");
    }

    public void setCaption(String caption) {
        properties.put("Caption", caption);
    }

    /** Hidden when it or a parent menu is not visible. */
    public boolean isHidden() {
        return !isVisible() || (internalGetParent() instanceof PvMenuExtra && ((PvMenuExtra) internalGetParent()).isHidden());
    }

    public static void copyComponentProperties(IPvMenuExtra from, IPvMenuExtra to) {
        ((PvComponent) to).internalCopyFrom((PvComponent) from);
    }
}
