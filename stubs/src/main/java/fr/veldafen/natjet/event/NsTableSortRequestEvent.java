/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

public class NsTableSortRequestEvent extends NsEvent {

    public enum SortOrder {
        Ascending, Descending
    }

    private int sortedColumnRequest;
    private final SortOrder sortedOrderRequest;

    public NsTableSortRequestEvent(Object source, int sortedColumnRequest, SortOrder sortedOrderRequest) {
        super(source);
        this.sortedColumnRequest = sortedColumnRequest;
        this.sortedOrderRequest = sortedOrderRequest;
    }

    public void setSortedColumnRequest(int sortedColumnRequest) {
        this.sortedColumnRequest = sortedColumnRequest;
    }

    public SortOrder getSortedOrderRequest() {
        return sortedOrderRequest;
    }
}
