/* Stand-in for the host web UI framework: not the real one. A menu container whose menus live in its own menu bar. */
package fr.veldafen.natjetinternal.control;

import fr.veldafen.natjet.control.INsMenuExtra;
import fr.veldafen.natjet.control.INsMenuItemExtra;
import fr.veldafen.natjet.window.INsMenuContainer;

public interface IPvMenuBarOwner extends INsMenuContainer {

    PvMenuBar getMenuBar();

    default INsMenuExtra createMenu(INsMenuExtra parent, String caption, String name) {
        return getMenuBar().createMenu(parent, caption, name);
    }

    default INsMenuItemExtra createMenuItem(INsMenuExtra parent, String caption, String name) {
        return getMenuBar().createMenuItem(parent, caption, name);
    }

    default void deleteMenu(INsMenuExtra parent, INsMenuExtra menu) {
        getMenuBar().deleteMenu(parent, menu);
    }

    default void deleteMenuItem(IPvMenuItemExtra item) {
        getMenuBar().deleteMenuItem(item);
    }

    default void setMenuVisible(boolean visible) {
        getMenuBar().setVisible(visible);
    }

    default void setMenuEnabled(boolean enabled) {
        getMenuBar().setEnabled(enabled);
    }
}
