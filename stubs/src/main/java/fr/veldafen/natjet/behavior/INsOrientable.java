/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.behavior;

import fr.veldafen.natjetinternal.util.PvPropertiesMapFactory;

public interface INsOrientable {

    enum properties implements PvPropertiesMapFactory.PropertyKey {
        Orientation
    }

    enum OrientationType {
        Horizontal, Vertical
    }
}
