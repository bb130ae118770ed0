/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.control;

import fr.veldafen.natjet.control.INsComboBox;
import fr.veldafen.natjet.window.NsForm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PvComboBox extends PvComponent implements INsComboBox {

    private final List<String> items = new ArrayList<String>();
    private Integer selected;
    private String value;

    public PvComboBox(NsForm parentForm, Map<String, Object> loadProperties) {
        super(parentForm, loadProperties);
    }

    public void setValue(String value) {
        this.value = value;
        selected = items.contains(value) ? items.indexOf(value) : null;
    }

    public String getValue() {
        return value;
    }

    public void deleteAll() {
        items.clear();
        selected = null;
    }

    public void insertAtEnd(String item) {
        items.add(item);
    }

    public List<String> getItems() {
        return items;
    }

    /** What the user picks: the row, or null. */
    public void setSelected(Integer index) {
        selected = index;
        value = (index == null || index < 0 || index >= items.size()) ? null : items.get(index);
    }

    public Object getSelected() {
        return selected;
    }
}
