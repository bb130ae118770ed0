/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

public class NsTableCellActionEvent extends NsEvent {

    private final int column;
    private final int row;

    public NsTableCellActionEvent(Object source, int column, int row) {
        super(source);
        this.column = column;
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }
}
