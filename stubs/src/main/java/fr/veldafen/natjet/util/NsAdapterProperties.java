/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.util;

public class NsAdapterProperties {

    public interface AdapterPropertyKey {
        String name();
    }
}
