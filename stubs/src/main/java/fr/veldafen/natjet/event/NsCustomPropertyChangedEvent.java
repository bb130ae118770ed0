/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

public class NsCustomPropertyChangedEvent extends NsEvent {

    private final String property;
    private final Object newValue;

    public NsCustomPropertyChangedEvent(Object source, String property, Object oldValue, Object newValue) {
        super(source);
        this.property = property;
        this.newValue = newValue;
    }

    public String getProperty() {
        return property;
    }

    public Object getNewValue() {
        return newValue;
    }
}
