/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.window.NsForm;

public class NsHelpFormEvent extends NsEvent {

    private final INsComponent component;

    public NsHelpFormEvent(NsForm source, INsComponent component) {
        super(source);
        this.component = component;
    }

    public INsComponent getComponent() {
        return component;
    }
}
