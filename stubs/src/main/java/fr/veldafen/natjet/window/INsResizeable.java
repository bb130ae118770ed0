/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.window;

import fr.veldafen.natjetinternal.util.PvPropertiesMapFactory;

public interface INsResizeable {

    enum properties implements PvPropertiesMapFactory.PropertyKey {
        ClientWidth, ClientHeight
    }
}
