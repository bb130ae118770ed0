/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.control;

import fr.veldafen.natjet.control.INsListView;
import fr.veldafen.natjet.control.INsTableHeaderModel;
import fr.veldafen.natjet.event.NsTableCellEditEvent;
import fr.veldafen.natjet.event.NsTableSortRequestEvent;
import fr.veldafen.natjet.window.NsForm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class PvListView extends PvComponent implements INsListView {

    private final List<Object[]> rows = new ArrayList<Object[]>();
    private final List<Object> rowData = new ArrayList<Object>();
    private final TreeSet<Integer> selection = new TreeSet<Integer>();
    private final List<String> columnNames = new ArrayList<String>();
    private boolean selectionMultiple;
    private int[] editedCell;

    @SuppressWarnings("unchecked")
    public PvListView(NsForm parentForm, Map<String, Object> loadProperties) {
        super(parentForm, loadProperties);
        if (properties.get("HeadersList") == null) {
            properties.put("HeadersList", new ArrayList<INsTableHeaderModel>());
        }
    }

    public void reset() {
        deleteAll();
    }

    @SuppressWarnings("unchecked")
    public List<INsTableHeaderModel> getHeadersList() {
        return (List<INsTableHeaderModel>) properties.get("HeadersList");
    }

    public void setHeadersList(List<INsTableHeaderModel> headers) {
        properties.put("HeadersList", headers);
    }

    public void setColumnName(int column, String name) {
        while (columnNames.size() <= column) {
            columnNames.add(null);
        }
        columnNames.set(column, name);
    }

    public String getColumnName(int column) {
        return column < columnNames.size() ? columnNames.get(column) : null;
    }

    public void setSelectionMultiple(boolean multiple) {
        selectionMultiple = multiple;
    }

    public boolean isSelected() {
        return !selection.isEmpty();
    }

    public boolean isSelected(Integer row) {
        return selection.contains(row);
    }

    /** The user's or the program's selection of a row; a single-selection list keeps one row. */
    public void setSelected(int row, boolean selected) {
        if (!selected) {
            selection.remove(row);
        } else if (row >= 0 && row < rows.size()) {
            if (!selectionMultiple) {
                selection.clear();
            }
            selection.add(row);
        }
    }

    public Object getSelected() {
        return selection.isEmpty() ? null : selection.first();
    }

    public Object getSelectedList() {
        return selection.toArray(new Integer[0]);
    }

    public Object getValueAt(int column, int row) {
        Object[] values = rows.get(row);
        return column < values.length ? values[column] : null;
    }

    public void setValueAt(int column, int row, Object value) {
        rows.get(row)[column] = value;
    }

    public Object getData(int row) {
        return rowData.get(row);
    }

    public void deleteAll() {
        rows.clear();
        rowData.clear();
        selection.clear();
    }

    public void insertAtEnd(Object[] values, Object data) {
        rows.add(values.clone());
        rowData.add(data);
    }

    public int getRowCount() {
        return rows.size();
    }

    /** Sorts the rows by the text of a column; the selection is cleared. */
    public void sortByColumn(final int column, NsTableSortRequestEvent.SortOrder order) {
        List<Integer> index = new ArrayList<Integer>();
        for (int i = 0; i < rows.size(); i++) {
            index.add(i);
        }
        Comparator<Integer> byText = new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                return String.valueOf(getValueAt(column, a)).compareTo(String.valueOf(getValueAt(column, b)));
            }
        };
        index.sort(order == NsTableSortRequestEvent.SortOrder.Descending ? byText.reversed() : byText);
        List<Object[]> sortedRows = new ArrayList<Object[]>();
        List<Object> sortedData = new ArrayList<Object>();
        for (int i : index) {
            sortedRows.add(rows.get(i));
            sortedData.add(rowData.get(i));
        }
        deleteAll();
        rows.addAll(sortedRows);
        rowData.addAll(sortedData);
    }

    /** Starts editing a cell and fires Enter for it; an interrupt keeps the cell from being edited. */
    public void enterCellEditable(int column, int row) {
        NsTableCellEditEvent e = new NsTableCellEditEvent(this, NsTableCellEditEvent.EditState.Enter, column, row, null);
        generateEvent(e);
        editedCell = e.isInterrupted() ? null : new int[] { column, row };
    }

    /** Ends the edit; without validation a cell being edited fires Cancel. */
    public void exitCellEditable(boolean validate) {
        int[] cell = editedCell;
        editedCell = null;
        if (cell != null && !validate) {
            generateEvent(new NsTableCellEditEvent(this, NsTableCellEditEvent.EditState.Cancel, cell[0], cell[1], null));
        }
    }

    /** The cell being edited as {column, row}, or null. */
    public int[] getEditedCell() {
        return editedCell;
    }
}
