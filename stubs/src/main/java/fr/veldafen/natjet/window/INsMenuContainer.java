/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.window;

import java.util.Map;

import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.behavior.INsHierarchicalComponent;
import fr.veldafen.natjet.control.INsMenuExtra;
import fr.veldafen.natjet.control.INsMenuItemExtra;
import fr.veldafen.natjetinternal.control.IPvMenuItemExtra;

public interface INsMenuContainer {

    INsMenuExtra createMenu(INsMenuExtra parent, String caption, String name);

    INsMenuItemExtra createMenuItem(INsMenuExtra parent, String caption, String name);

    void deleteMenu(INsMenuExtra parent, INsMenuExtra menu);

    void deleteMenuItem(IPvMenuItemExtra item);

    void setMenuVisible(boolean visible);

    void setMenuEnabled(boolean enabled);

    INsComponent addComponent(INsHierarchicalComponent parentComp, Map<String, Object> loadProperties, String compType);

    void endHierarchicalComponent(INsHierarchicalComponent comp, Map<String, Object> loadProperties);
}
