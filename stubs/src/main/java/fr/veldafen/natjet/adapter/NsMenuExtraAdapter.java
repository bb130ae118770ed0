/* Stand-in for the host web UI framework: not the real one. The menu adapter stands for its base, so it is an IPvMenuExtra too. */
package fr.veldafen.natjet.adapter;

import fr.veldafen.natjet.behavior.INsHierarchicalComponent;
import fr.veldafen.natjet.control.INsMenuExtra;
import fr.veldafen.natjet.window.INsMenuContainer;
import fr.veldafen.natjet.window.NsForm;
import fr.veldafen.natjetinternal.control.IPvMenuExtra;
import fr.veldafen.natjetinternal.control.PvMenuExtra;

import java.util.Map;

public abstract class NsMenuExtraAdapter extends NsAdapter implements INsMenuExtra, IPvMenuExtra {

    public NsMenuExtraAdapter(INsMenuContainer container, INsHierarchicalComponent parent, Map<String, Object> loadProperties) {
        super(new PvMenuExtra(container instanceof NsForm ? (NsForm) container : null, loadProperties), null, parent);
    }

    @Override
    public IPvMenuExtra getBaseComponent() {
        return (IPvMenuExtra) base;
    }
}
