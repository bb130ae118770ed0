package fr.veldafen.nsdk.adapter;

import fr.veldafen.copyright.NsCopyright;
import fr.veldafen.natjetinternal.control.IPvMenuButton;
import fr.veldafen.natjetinternal.control.IPvPushButton;
import fr.veldafen.natjetinternal.control.IPvToggleButton;

/**
 * Defines the interface of a software button
 * displaying:
 * - Only a picture
 * - Only text
 * - A picture with a text
 * This button can be "Toggle" or not.
 * This button can display a menu (Opening like menu or Selection like Combo)
 */
@NsCopyright
public interface IPvNsdkPictureButton extends IPvPushButton, IPvToggleButton, IPvMenuButton {

}
