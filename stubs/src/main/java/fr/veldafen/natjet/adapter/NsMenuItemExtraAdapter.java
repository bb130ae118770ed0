/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.adapter;

import fr.veldafen.natjet.behavior.INsHierarchicalComponent;
import fr.veldafen.natjet.control.INsMenuItemExtra;
import fr.veldafen.natjet.window.INsMenuContainer;
import fr.veldafen.natjet.window.NsForm;
import fr.veldafen.natjetinternal.control.IPvMenuItemExtra;
import fr.veldafen.natjetinternal.control.PvMenuItemExtra;

import java.util.Map;

public abstract class NsMenuItemExtraAdapter extends NsAdapter implements INsMenuItemExtra {

    public NsMenuItemExtraAdapter(INsMenuContainer container, INsHierarchicalComponent parent, Map<String, Object> loadProperties) {
        super(new PvMenuItemExtra(container instanceof NsForm ? (NsForm) container : null, loadProperties), null, parent);
    }

    @Override
    public IPvMenuItemExtra getBaseComponent() {
        return (IPvMenuItemExtra) base;
    }

    public void setLoadProperties(Map<String, Object> loadProperties) {
        base.internalGetProperties().putAll(loadProperties);
    }

    public boolean isChecked() {
        return getBaseComponent().isChecked();
    }

    public void setChecked(boolean checked) {
        getBaseComponent().setChecked(checked);
    }

    public String getShortCut() {
        return (String) base.internalGetProperties().get("ShortCut");
    }

    public void setShortCut(String shortCut) {
        base.internalGetProperties().put("ShortCut", shortCut);
    }
}
