/* Stand-in for the maker's utility library: not the real one. */
package fr.veldafen.internaltools.lang;

public final class TypeUtils {

    private TypeUtils() {
    }

    /** The constant of enumClass whose name() equals String.valueOf(value) (or value itself), else defaultValue. */
    public static <T extends Enum<T>> T valueOf(Class<T> enumClass, Object value, T defaultValue) {
        if (enumClass.isInstance(value)) {
            return enumClass.cast(value);
        }
        String name = String.valueOf(value);
        for (T constant : enumClass.getEnumConstants()) {
            if (constant.name().equals(name)) {
                return constant;
            }
        }
        return defaultValue;
    }

    /** The constant of enumClass named by value, else the enum's default (first) constant. */
    public static <T extends Enum<T>> T valueOf(Class<T> enumClass, Object value) {
        return valueOf(enumClass, value, enumClass.getEnumConstants()[0]);
    }
}
