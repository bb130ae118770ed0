/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.behavior;

import fr.veldafen.natjetinternal.util.PvPropertiesMapFactory;

public interface INsIconable {

    enum properties implements PvPropertiesMapFactory.PropertyKey {
        Icon
    }

    void setIcon(String icon);

    String getIcon();
}
