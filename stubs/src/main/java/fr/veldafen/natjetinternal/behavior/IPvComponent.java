/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.behavior;

import java.util.List;

import fr.veldafen.natjet.adapter.NsAdapter;
import fr.veldafen.natjet.behavior.INsHierarchicalComponent;
import fr.veldafen.natjet.event.NsEvent;
import fr.veldafen.natjetinternal.event.PvFireable;

public interface IPvComponent {

    NsAdapter getAdaptedComponentInstance();

    INsHierarchicalComponent getParentComponent();

    String getTriggerCheckMessage(boolean check, Object context);

    boolean isNowDeleted();

    void nowInitialized();

    void allowNameChange();

    List<PvFireable.PvFireableListener<? extends NsEvent, ? extends NsEvent>> getFireableListeners();
}
