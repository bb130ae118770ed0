/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

public class NsInitFormEvent extends NsEvent {

    private final Object data;

    public NsInitFormEvent(Object source, Object data) {
        super(source);
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
