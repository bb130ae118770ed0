/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

public interface INsFireable {

    <L extends NsEvent, E extends L> void addFireableListener(Class<E> event, INsFireableListener<L> listener);

    <L extends NsEvent, E extends L> void removeFireableListener(Class<E> event, INsFireableListener<L> listener);
}
