/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.control;

import fr.veldafen.natjet.control.INsToolbarItemModel;
import fr.veldafen.natjet.window.NsForm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PvToolbar extends PvComponent implements IPvToolbar {

    private final List<INsToolbarItemModel> items = new ArrayList<INsToolbarItemModel>();
    private int preferredHeight;

    public PvToolbar(NsForm parentForm, Map<String, Object> loadProperties) {
        super(parentForm, loadProperties);
    }

    public List<INsToolbarItemModel> getItems() {
        return items;
    }

    public void deleteAll() {
        items.clear();
    }

    public void insertAtEnd(INsToolbarItemModel item) {
        items.add(item);
    }

    public void insert(int index, INsToolbarItemModel item) {
        items.add(index, item);
    }

    public int indexOf(String id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    public void deleteAt(int index) {
        items.remove(index);
    }

    public void setPreferredHeight(int height) {
        preferredHeight = height;
    }

    public int getPreferredHeight() {
        return preferredHeight;
    }
}
