/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

public class NsExecutedEvent extends NsEvent {

    private final Object contextInfo;

    public NsExecutedEvent(Object source, Object contextInfo) {
        super(source);
        this.contextInfo = contextInfo;
    }

    public Object getContextInfo() {
        return contextInfo;
    }
}
