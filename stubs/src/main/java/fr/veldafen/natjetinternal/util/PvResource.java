/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.util;

public class PvResource {

    public static ClassLoader getResourceClassLoader() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null ? loader : PvResource.class.getClassLoader();
    }
}
