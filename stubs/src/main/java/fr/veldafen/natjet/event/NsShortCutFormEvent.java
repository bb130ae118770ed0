/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

import fr.veldafen.natjet.behavior.INsComponent;

public class NsShortCutFormEvent extends NsEvent {

    private final String key;
    private final INsComponent component;

    public NsShortCutFormEvent(Object source, String key, INsComponent component) {
        super(source);
        this.key = key;
        this.component = component;
    }

    public String getKey() {
        return key;
    }

    public INsComponent getComponent() {
        return component;
    }
}
