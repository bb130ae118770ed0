/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

public class NsDisplayedFormEvent extends NsEvent {

    public NsDisplayedFormEvent(Object source) {
        super(source);
    }
}
