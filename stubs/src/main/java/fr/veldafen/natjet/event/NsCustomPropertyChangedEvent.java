/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

public class NsCustomPropertyChangedEvent extends NsEvent {

    private final String property;
    private final Object oldValue;
    private final Object newValue;

    public NsCustomPropertyChangedEvent(Object source, String property, Object oldValue, Object newValue) {
        super(source);
        this.property = property;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public String getProperty() {
        return property;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }
}
