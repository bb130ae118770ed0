/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.control;

import fr.veldafen.natjet.behavior.INsComponent;

public interface INsToolbar extends INsComponent {

    void setStyleName(String styleName);

    void deleteAll();

    void insertAtEnd(INsToolbarItemModel item);

    void insert(int index, INsToolbarItemModel item);

    int indexOf(String id);

    void deleteAt(int index);

    void setXEnd(int xEnd);

    void setYEnd(int yEnd);
}
