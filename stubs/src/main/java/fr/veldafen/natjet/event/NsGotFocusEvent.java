/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

public class NsGotFocusEvent extends NsEvent {

    public NsGotFocusEvent(Object source) {
        super(source);
    }
}
