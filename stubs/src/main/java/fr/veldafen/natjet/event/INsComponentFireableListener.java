/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

public interface INsComponentFireableListener<E extends NsEvent> extends INsFireableListener<E> {
}
