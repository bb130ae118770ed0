/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.control;

import fr.veldafen.natjet.control.INsToolbar;
import fr.veldafen.natjetinternal.behavior.IPvComponent;

public interface IPvToolbar extends IPvComponent, INsToolbar {

    void setPreferredHeight(int height);

    int getPreferredHeight();
}
