/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.behavior;

public interface IPvGuiElement {

    void setCustomProperty(String property, Object value);

    Object getCustomProperty(String property);
}
