/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.control;

import java.util.List;

import fr.veldafen.natjet.behavior.INsCellEditable;
import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.behavior.INsFocusIndexable;
import fr.veldafen.natjet.event.INsLostFocusFireable;
import fr.veldafen.natjet.event.NsTableSortRequestEvent;

public interface INsListView extends INsComponent, INsCellEditable, INsFocusIndexable, INsLostFocusFireable {

    void reset();

    List<INsTableHeaderModel> getHeadersList();

    void setHeadersList(List<INsTableHeaderModel> headers);

    void setColumnName(int column, String name);

    void setSelectionMultiple(boolean multiple);

    boolean isSelected();

    boolean isSelected(Integer row);

    void setSelected(int row, boolean selected);

    Object getSelected();

    Object getSelectedList();

    Object getValueAt(int column, int row);

    void setValueAt(int column, int row, Object value);

    Object getData(int row);

    void deleteAll();

    void insertAtEnd(Object[] values, Object data);

    int getRowCount();

    void sortByColumn(int column, NsTableSortRequestEvent.SortOrder order);
}
