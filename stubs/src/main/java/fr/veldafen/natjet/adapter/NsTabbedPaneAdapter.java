/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.adapter;

import fr.veldafen.natjet.behavior.INsHierarchicalComponent;
import fr.veldafen.natjet.control.INsTabbedPane;
import fr.veldafen.natjet.util.NsColor;
import fr.veldafen.natjet.window.NsForm;
import fr.veldafen.natjet.window.NsPane;
import fr.veldafen.natjetinternal.control.PvTabbedPane;

import java.util.Map;

public class NsTabbedPaneAdapter extends NsAdapter implements INsTabbedPane {

    public NsTabbedPaneAdapter(NsPane parentForm, INsHierarchicalComponent parent, Map<String, Object> loadProperties) {
        super(new PvTabbedPane(parentForm, loadProperties), parentForm, parent);
    }

    private PvTabbedPane tabs() {
        return (PvTabbedPane) base;
    }

    public int getClientWidth() {
        return tabs().getClientWidth();
    }

    public int getClientHeight() {
        return tabs().getClientHeight();
    }

    public void setSize(int width, int height) {
        tabs().setSize(width, height);
    }

    public void insertAtEnd(String caption, NsForm tabLayout) {
        tabs().insertAtEnd(caption, tabLayout);
    }

    public void setSelected(int index) {
        tabs().setSelected(index);
    }

    public int getSelected() {
        return tabs().getSelected();
    }

    public int getTabCount() {
        return tabs().getTabCount();
    }

    public NsForm getTab(int index) {
        return tabs().getTab(index);
    }

    public int getTabIndex(NsForm form) {
        return tabs().getTabIndex(form);
    }

    public void deleteAt(int index) {
        tabs().deleteAt(index);
    }

    public void setCaption(int index, String caption) {
        tabs().setCaption(index, caption);
    }

    @Override
    public void setBackground(NsColor color) {
        tabs().setBackground(color);
    }
}
