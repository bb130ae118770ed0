/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.behavior;

import fr.veldafen.natjetinternal.util.PvPropertiesMapFactory;

public interface INsAutoSizeable {

    enum properties implements PvPropertiesMapFactory.PropertyKey {
        AutoSize
    }
}
