/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

public class NsSelectedEvent extends NsEvent {

    public NsSelectedEvent(Object source) {
        super(source);
    }
}
