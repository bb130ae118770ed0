/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.control;

import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.control.INsTabbedPane;
import fr.veldafen.natjet.window.NsForm;
import fr.veldafen.natjet.window.NsTabbedPaneLayout;
import fr.veldafen.natjetinternal.behavior.IPvFormSelector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PvTabbedPane extends PvComponent implements INsTabbedPane, IPvFormSelector {

    /** Height of the tab headers above the client area. */
    public static final int TAB_HEADER = 24;

    private final List<NsTabbedPaneLayout> tabs = new ArrayList<NsTabbedPaneLayout>();
    private final List<String> captions = new ArrayList<String>();
    private int selected = -1;

    public PvTabbedPane(NsForm parentForm, Map<String, Object> loadProperties) {
        super(parentForm, loadProperties);
    }

    public List<INsComponent> getCtrls() {
        return internalGetChildren();
    }

    public List<NsTabbedPaneLayout> getTabList() {
        return tabs;
    }

    public int getClientWidth() {
        return getWidth();
    }

    public int getClientHeight() {
        return Math.max(0, getHeight() - TAB_HEADER);
    }

    public void insertAtEnd(String caption, NsForm tabLayout) {
        tabs.add((NsTabbedPaneLayout) tabLayout);
        captions.add(caption);
    }

    public void setSelected(int index) {
        selected = index;
    }

    public int getSelected() {
        return selected;
    }

    public boolean internalIsSelected(NsTabbedPaneLayout layout) {
        return selected >= 0 && selected < tabs.size() && tabs.get(selected) == layout;
    }

    public int getTabCount() {
        return tabs.size();
    }

    /** The form last placed in the tab, even after it moved out. */
    public NsForm getTab(int index) {
        return tabs.get(index).internalGetLastForm();
    }

    public int getTabIndex(NsForm form) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).internalGetLastForm() == form) {
                return i;
            }
        }
        return -1;
    }

    /** Removes the tab and closes what is still inside it. */
    public void deleteAt(int index) {
        NsTabbedPaneLayout layout = tabs.remove(index);
        captions.remove(index);
        if (selected >= tabs.size() || selected > index) {
            selected--;
        }
        layout.internalForceCloseForm(NsForm.NsCloseReason.SYSTEM_INTEGRITY);
    }

    public void setCaption(int index, String caption) {
        captions.set(index, caption);
    }

    public String getCaption(int index) {
        return captions.get(index);
    }

    @Override
    public List<NsForm> internalGetForms() {
        List<NsForm> forms = super.internalGetForms();
        forms.addAll(tabs);
        return forms;
    }
}
