/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.control;

import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.behavior.INsMenuElementModel;
import fr.veldafen.natjet.behavior.INsMenuItemModel;
import fr.veldafen.tools.layout.Position;

public interface INsMenuButton extends INsComponent {

    enum MenuType {
        Open
    }

    void setMenuType(MenuType menuType);

    MenuType getMenuType();

    void setMenuColumns(int columns);

    int getMenuColumns();

    void setArrowPosition(Position position);

    Position getArrowPosition();

    void setHideSwitched(boolean hidden);

    boolean isHideSwitched();

    void setItemIconPositionAsButton(boolean asButton);

    boolean isItemIconPositionAsButton();

    void setShortCutPrefix(String prefix);

    String getShortCutPrefix();

    void attachMenuElement(INsMenuElementModel element);

    void attachMenuElement(int position, INsMenuElementModel element);

    void detachMenuElement(INsMenuElementModel element);

    void deleteMenuElement(INsMenuElementModel element);

    void deleteMenuContent();

    void refreshMenu();

    INsMenuElementModel getMenuElement(String id);

    boolean isOpenCloseMenuEvent();

    void setOpenCloseMenuEvent(boolean activate);

    boolean isSelected(INsMenuItemModel item);

    boolean isSelectedObject(String value);

    void setSelected(INsMenuItemModel item);

    void setSelectedObject(String value);

    boolean isSelected();

    void clearSelection();

    Object getSelected();

    Object getSelectedObject();

    String getText();

    void setText(String text);
}
