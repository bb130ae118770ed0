/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

public class NsEvent {

    private Object source;
    private boolean interrupted;

    public NsEvent() {
    }

    public NsEvent(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    /** Asks the host not to go on with the default processing of this event. */
    public void interrupt() {
        interrupted = true;
    }

    public boolean isInterrupted() {
        return interrupted;
    }
}
