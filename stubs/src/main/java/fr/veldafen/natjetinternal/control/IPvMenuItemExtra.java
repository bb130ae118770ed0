/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.control;

import fr.veldafen.natjet.control.INsMenuItemExtra;
import fr.veldafen.natjetinternal.behavior.IPvComponent;

public interface IPvMenuItemExtra extends INsMenuItemExtra, IPvComponent {
}
