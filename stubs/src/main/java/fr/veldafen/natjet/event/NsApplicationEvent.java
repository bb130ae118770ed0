/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

public class NsApplicationEvent extends NsEvent {

    public NsApplicationEvent() {
    }

    public NsApplicationEvent(Object source) {
        super(source);
    }
}
