/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

import fr.veldafen.natjet.window.NsForm;

public class NsResizedFormEvent extends NsEvent {

    private final int oldClientWidth;
    private final int oldClientHeight;

    public NsResizedFormEvent(NsForm source, int newClientWidth, int newClientHeight, int oldClientWidth, int oldClientHeight) {
        super(source);
        this.oldClientWidth = oldClientWidth;
        this.oldClientHeight = oldClientHeight;
    }

    public int getOldClientWidth() {
        return oldClientWidth;
    }

    public int getOldClientHeight() {
        return oldClientHeight;
    }
}
