/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

public class NsLostFocusEvent extends NsEvent {

    public NsLostFocusEvent(Object source) {
        super(source);
    }
}
