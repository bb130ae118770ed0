/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.control;

import fr.veldafen.natjet.control.INsToggleButton;
import fr.veldafen.natjetinternal.behavior.IPvExecutableButton;

public interface IPvToggleButton extends INsToggleButton, IPvExecutableButton {
}
