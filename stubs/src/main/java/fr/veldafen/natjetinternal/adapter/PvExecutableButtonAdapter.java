/* Stand-in for the host web UI framework: not the real one. An adapter over a push, toggle or menu button base that the designer can mutate. */
package fr.veldafen.natjetinternal.adapter;

import fr.veldafen.natjet.adapter.NsAdapter;
import fr.veldafen.natjet.behavior.INsHierarchicalComponent;
import fr.veldafen.natjet.window.INsComponentContainer;
import fr.veldafen.natjet.window.NsForm;
import fr.veldafen.natjetinternal.behavior.IPvExecutableButton;
import fr.veldafen.natjetinternal.control.PvComponent;
import fr.veldafen.natjetinternal.control.PvComponentFactory;

import java.util.HashMap;
import java.util.Map;

public class PvExecutableButtonAdapter<T extends IPvExecutableButton> extends NsAdapter {

    private PvComponent pendingBase;

    public PvExecutableButtonAdapter(INsComponentContainer container, INsHierarchicalComponent parent, Map<String, Object> loadProperties, String compType) {
        super(PvComponentFactory.create(compType, container instanceof NsForm ? (NsForm) container : null, loadProperties), container, parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getBaseComponent() {
        return (T) base;
    }

    /** The mutation: a new base of that type takes the place of the current one. */
    @SuppressWarnings("unchecked")
    public void internalMutate(String compType) {
        pendingBase = PvComponentFactory.create(compType, base.getParentForm(), new HashMap<String, Object>());
        mutateProperties((T) base);
    }

    /** Copies the common state of the source to the new base, which becomes the base. */
    protected void mutateProperties(T source) {
        if (pendingBase != null) {
            pendingBase.internalCopyFrom((PvComponent) source);
            internalSetBaseComponent(pendingBase);
            pendingBase = null;
        }
    }
}
