/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

import fr.veldafen.natjet.window.NsForm;

public class NsActivateFormEvent extends NsEvent {

    private final boolean activated;

    public NsActivateFormEvent(NsForm source, boolean activated) {
        super(source);
        this.activated = activated;
    }

    public boolean isActivated() {
        return activated;
    }
}
