/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.behavior;

public interface IPvExecutableButton extends IPvComponent {
}
