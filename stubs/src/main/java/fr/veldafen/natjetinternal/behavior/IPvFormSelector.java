/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.behavior;

import java.util.List;

import fr.veldafen.natjet.behavior.INsFormSelector;
import fr.veldafen.natjet.window.NsTabbedPaneLayout;

public interface IPvFormSelector extends IPvComponent, INsFormSelector {

    List<NsTabbedPaneLayout> getTabList();
}
