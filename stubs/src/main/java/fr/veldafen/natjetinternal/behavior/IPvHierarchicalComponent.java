/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.behavior;

import java.util.List;

import fr.veldafen.natjet.behavior.INsComponent;

public interface IPvHierarchicalComponent extends IPvComponent {

    List<INsComponent> getCtrls();
}
