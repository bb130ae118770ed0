/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

public interface INsFireableListener<E extends NsEvent> {

    void triggerEvent(E event);
}
