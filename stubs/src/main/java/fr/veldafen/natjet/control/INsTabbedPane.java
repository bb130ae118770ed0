/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.control;

import fr.veldafen.natjet.behavior.INsFormSelector;
import fr.veldafen.natjet.util.NsColor;
import fr.veldafen.natjet.window.NsForm;
import fr.veldafen.natjetinternal.util.PvPropertiesMapFactory;

public interface INsTabbedPane extends INsFormSelector {

    enum properties implements PvPropertiesMapFactory.PropertyKey {
        TabCloseIcon
    }

    void setSize(int width, int height);

    void insertAtEnd(String caption, NsForm tabLayout);

    void setSelected(int index);

    int getSelected();

    int getTabCount();

    NsForm getTab(int index);

    int getTabIndex(NsForm form);

    void deleteAt(int index);

    void setCaption(int index, String caption);

    void setBackground(NsColor color);
}
