/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.control;

import fr.veldafen.natjet.behavior.INsMenuElementModel;
import fr.veldafen.natjet.behavior.INsMenuItemModel;
import fr.veldafen.natjet.window.NsForm;
import fr.veldafen.tools.layout.Position;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PvMenuButton extends PvComponent implements IPvMenuButton {

    private MenuType menuType;
    private int menuColumns;
    private Position arrowPosition;
    private boolean hideSwitched, itemIconPositionAsButton, openCloseMenuEvent;
    private String shortCutPrefix, selectedObject, text;
    private INsMenuItemModel selected;
    private List<INsMenuElementModel> menuContent = new ArrayList<INsMenuElementModel>();

    public PvMenuButton(NsForm parentForm, Map<String, Object> loadProperties) {
        super(parentForm, loadProperties);
    }

    public void setMenuType(MenuType menuType) {
        this.menuType = menuType;
    }

    public MenuType getMenuType() {
        return menuType;
    }

    public void setMenuColumns(int columns) {
        menuColumns = columns;
    }

    public int getMenuColumns() {
        return menuColumns;
    }

    public void setArrowPosition(Position position) {
        arrowPosition = position;
    }

    public Position getArrowPosition() {
        return arrowPosition;
    }

    public void setHideSwitched(boolean hidden) {
        hideSwitched = hidden;
    }

    public boolean isHideSwitched() {
        return hideSwitched;
    }

    public void setItemIconPositionAsButton(boolean asButton) {
        itemIconPositionAsButton = asButton;
    }

    public boolean isItemIconPositionAsButton() {
        return itemIconPositionAsButton;
    }

    public void setShortCutPrefix(String prefix) {
        shortCutPrefix = prefix;
    }

    public String getShortCutPrefix() {
        return shortCutPrefix;
    }

    public void attachMenuElement(INsMenuElementModel element) {
        menuContent.add(element);
    }

    public void attachMenuElement(int position, INsMenuElementModel element) {
        menuContent.add(position, element);
    }

    public void detachMenuElement(INsMenuElementModel element) {
        menuContent.remove(element);
    }

    public void deleteMenuElement(INsMenuElementModel element) {
        menuContent.remove(element);
    }

    public void deleteMenuContent() {
        menuContent.clear();
    }

    public void refreshMenu() {
    }

    public void refreshMenuImmediatly() {
    }

    public INsMenuElementModel getMenuElement(String id) {
        for (INsMenuElementModel element : menuContent) {
            if (String.valueOf(element).equals(id)) {
                return element;
            }
        }
        return null;
    }

    public boolean isOpenCloseMenuEvent() {
        return openCloseMenuEvent;
    }

    public void setOpenCloseMenuEvent(boolean activate) {
        openCloseMenuEvent = activate;
    }

    public boolean isSelected(INsMenuItemModel item) {
        return item != null && item == selected;
    }

    public boolean isSelectedObject(String value) {
        return value != null && value.equals(selectedObject);
    }

    public void setSelected(INsMenuItemModel item) {
        selected = item;
    }

    public void setSelectedObject(String value) {
        selectedObject = value;
    }

    public boolean isSelected() {
        return selected != null || selectedObject != null;
    }

    public void clearSelection() {
        selected = null;
        selectedObject = null;
    }

    public Object getSelected() {
        return selected;
    }

    public Object getSelectedObject() {
        return selectedObject;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setMenuContent(List<INsMenuElementModel> content) {
        menuContent = new ArrayList<INsMenuElementModel>(content);
    }

    public List<INsMenuElementModel> getMenuContent() {
        return menuContent;
    }

    public List<INsMenuElementModel> saveMenuContent() {
        return new ArrayList<INsMenuElementModel>(menuContent);
    }

    public void restoreMenuContent(List<INsMenuElementModel> content) {
        setMenuContent(content);
    }

    public static void setLoadProperties(IPvMenuButton button, Map<String, Object> props) {
        if (props.get("MenuColumns") instanceof Integer) {
            button.setMenuColumns((Integer) props.get("MenuColumns"));
        }
    }

    public static void setDefaultProperties(IPvMenuButton button) {
        button.setMenuType(MenuType.Open);
        button.setMenuColumns(1);
        button.setArrowPosition(Position.Right);
    }
}
