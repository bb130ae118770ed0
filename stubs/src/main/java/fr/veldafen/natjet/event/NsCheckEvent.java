/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

public class NsCheckEvent extends NsEvent {

    public NsCheckEvent(Object source) {
        super(source);
    }
}
