/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.behavior;

import java.util.List;

public interface INsHierarchicalComponent extends INsComponent {

    INsHierarchicalComponent getParentComponent();

    List<INsComponent> getCtrls();
}
