/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.behavior;

public interface INsMenuElementModel {
}
