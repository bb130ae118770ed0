/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

public class NsUserEvent extends NsEvent {

    public NsUserEvent(Object source) {
        super(source);
    }
}
