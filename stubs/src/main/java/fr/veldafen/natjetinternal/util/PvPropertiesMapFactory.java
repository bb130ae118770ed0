/* Stand-in for the host web UI framework: not the real one. Property maps keyed by the key's name(). */
package fr.veldafen.natjetinternal.util;

import java.util.Map;

public class PvPropertiesMapFactory {

    public interface PropertyKey {
        String name();
    }

    public static boolean propertyExist(Map<String, Object> props, PropertyKey key) {
        return props != null && props.containsKey(key.name());
    }

    public static void setCompProperty(Map<String, Object> props, PropertyKey key, Object value) {
        props.put(key.name(), value);
    }

    public static Object getObjectProperty(Map<String, Object> props, PropertyKey key) {
        return props == null ? null : props.get(key.name());
    }

    public static boolean getBooleanProperty(Map<String, Object> props, PropertyKey key) {
        Object value = getObjectProperty(props, key);
        return value instanceof Boolean ? (Boolean) value : value != null && Boolean.parseBoolean(value.toString());
    }

    public static int getIntProperty(Map<String, Object> props, PropertyKey key) {
        Object value = getObjectProperty(props, key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return value == null ? 0 : Integer.parseInt(value.toString().trim());
    }

    public static String getTextProperty(Map<String, Object> props, PropertyKey key) {
        Object value = getObjectProperty(props, key);
        return value == null ? null : value.toString();
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static Object getEnumProperty(Map<String, Object> props, PropertyKey key, Class<? extends Enum<?>> enumClass) {
        Object value = getObjectProperty(props, key);
        if (value == null || enumClass.isInstance(value)) {
            return value;
        }
        return Enum.valueOf((Class) enumClass, value.toString());
    }
}
