/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.control;

import fr.veldafen.natjet.control.INsMenuExtra;
import fr.veldafen.natjetinternal.behavior.IPvHierarchicalComponent;

public interface IPvMenuExtra extends INsMenuExtra, IPvHierarchicalComponent {
}
