/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

public interface INsCheckFireable {

    boolean isActivatedEvent(Class<? extends NsEvent> event);
}
