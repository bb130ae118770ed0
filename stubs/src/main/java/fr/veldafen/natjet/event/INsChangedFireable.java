/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

import fr.veldafen.natjetinternal.util.PvPropertiesMapFactory;

public interface INsChangedFireable {

    enum properties implements PvPropertiesMapFactory.PropertyKey {
        ChangedEvent
    }
}
