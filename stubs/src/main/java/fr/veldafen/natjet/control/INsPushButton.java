/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.control;

import fr.veldafen.natjet.behavior.INsComponent;

public interface INsPushButton extends INsComponent {

    enum PushButtonType {
        Button
    }

    void setCaption(String caption);
}
