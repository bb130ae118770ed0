/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

public class NsChangedEvent extends NsEvent {

    public NsChangedEvent(Object source) {
        super(source);
    }
}
