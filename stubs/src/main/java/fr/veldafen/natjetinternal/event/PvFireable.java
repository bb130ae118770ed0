/* Stand-in for the host web UI framework: not the real one. Listener lists and event delivery. */
package fr.veldafen.natjetinternal.event;

import fr.veldafen.natjet.event.INsFireableListener;
import fr.veldafen.natjet.event.NsEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PvFireable {

    public static class PvFireableListener<L extends NsEvent, E extends L> {

        private final Class<E> event;
        private final INsFireableListener<L> listener;

        public PvFireableListener(Class<E> event, INsFireableListener<L> listener) {
            this.event = event;
            this.listener = listener;
        }

        public Class<E> getEvent() {
            return event;
        }

        public INsFireableListener<L> getFireableListener() {
            return listener;
        }

        @Override
        public boolean equals(Object o) {
            return (o instanceof PvFireableListener) && ((PvFireableListener<?, ?>) o).event == event
                    && ((PvFireableListener<?, ?>) o).listener == listener;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(event) * 31 + System.identityHashCode(listener);
        }
    }

    private final List<PvFireableListener<? extends NsEvent, ? extends NsEvent>> listeners = new ArrayList<PvFireableListener<? extends NsEvent, ? extends NsEvent>>();

    public List<PvFireableListener<? extends NsEvent, ? extends NsEvent>> getFireableListeners() {
        return listeners;
    }

    public <L extends NsEvent, E extends L> void add(Class<E> event, INsFireableListener<L> listener) {
        listeners.add(new PvFireableListener<L, E>(event, listener));
    }

    public <L extends NsEvent, E extends L> void remove(Class<E> event, INsFireableListener<L> listener) {
        listeners.remove(new PvFireableListener<L, E>(event, listener));
    }

    /** Delivers the event to every listener registered for its class, over a copy of the list. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void fire(NsEvent e) {
        for (PvFireableListener l : new ArrayList<PvFireableListener>(listeners)) {
            if (l.getEvent().isInstance(e)) {
                l.getFireableListener().triggerEvent(e);
            }
        }
    }

    /** "NsExecutedEvent" gives "ExecutedEvent": the name of the activating property. */
    public static String eventName(NsEvent e) {
        Class<?> c = e.getClass();
        while (!c.getName().startsWith("fr.veldafen.natjet.event.") && c.getSuperclass() != null) {
            c = c.getSuperclass();
        }
        String name = c.getSimpleName();
        return name.startsWith("Ns") ? name.substring(2) : name;
    }

    public static boolean isActivated(Map<String, Object> props, String eventName) {
        Object v = props == null ? null : props.get(eventName);
        return Boolean.TRUE.equals(v) || "true".equals(v);
    }

    /** Calls the public one-argument method of that name on target, as the host calls generated handlers. */
    public static void callHandler(Object target, String methodName, NsEvent e) {
        if (target == null) {
            return;
        }
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(methodName) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(e)) {
                try {
                    m.invoke(target, e);
                } catch (InvocationTargetException ex) {
                    Throwable cause = ex.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new IllegalStateException(cause);
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
                return;
            }
        }
    }
}
