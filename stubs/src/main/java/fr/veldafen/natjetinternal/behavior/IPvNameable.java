/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.behavior;

import java.util.Map;

public interface IPvNameable {

    interface DesignerCustomSetter {
        Map<String, Object> transformCustomProperty(ClassLoader loader, String propertyName, Object value);
    }
}
