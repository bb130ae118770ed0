/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.control;

import fr.veldafen.natjetinternal.util.PvPropertiesMapFactory;

public interface INsAdapter {

    enum properties implements PvPropertiesMapFactory.PropertyKey {
        AdaptedComponent
    }
}
