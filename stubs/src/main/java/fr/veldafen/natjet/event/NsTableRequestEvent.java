/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

public class NsTableRequestEvent extends NsEvent {

    public enum OperationRequest {
        Insert, Delete
    }

    private final OperationRequest operation;

    public NsTableRequestEvent(Object source, OperationRequest operation) {
        super(source);
        this.operation = operation;
    }

    public OperationRequest getOperation() {
        return operation;
    }
}
