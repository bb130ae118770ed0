/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.control;

import java.util.List;

import fr.veldafen.natjet.behavior.INsMenuElementModel;
import fr.veldafen.natjet.control.INsMenuButton;
import fr.veldafen.natjetinternal.behavior.IPvExecutableButton;

public interface IPvMenuButton extends INsMenuButton, IPvExecutableButton {

    void setMenuContent(List<INsMenuElementModel> menuContent);

    List<INsMenuElementModel> getMenuContent();

    void refreshMenuImmediatly();

    List<INsMenuElementModel> saveMenuContent();

    void restoreMenuContent(List<INsMenuElementModel> menuContent);
}
