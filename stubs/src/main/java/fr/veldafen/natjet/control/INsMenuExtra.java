/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.control;

import fr.veldafen.natjet.behavior.INsHierarchicalComponent;

public interface INsMenuExtra extends INsHierarchicalComponent {

    String getCaption();

    void setCaption(String caption);

    boolean isHidden();
}
