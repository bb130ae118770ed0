/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.control;

import fr.veldafen.natjet.control.INsPushButton;
import fr.veldafen.natjetinternal.behavior.IPvExecutableButton;

public interface IPvPushButton extends INsPushButton, IPvExecutableButton {
}
