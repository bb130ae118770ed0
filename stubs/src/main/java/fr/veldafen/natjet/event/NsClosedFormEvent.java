/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

public class NsClosedFormEvent extends NsEvent {

    public NsClosedFormEvent(Object source) {
        super(source);
    }
}
