/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

public class NsTableCellEditEvent extends NsEvent {

    public enum EditState {
        Enter, Exit, Cancel
    }

    private final EditState editState;
    private final int column;
    private final int row;
    private final Object editCell;

    public NsTableCellEditEvent(Object source, EditState editState, int column, int row, Object editCell) {
        super(source);
        this.editState = editState;
        this.column = column;
        this.row = row;
        this.editCell = editCell;
    }

    public EditState getEditState() {
        return editState;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public Object getEditCell() {
        return editCell;
    }
}
