/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.util;

import java.lang.reflect.Method;

public class PvTools {

    public static boolean equals(Object a, Object b) {
        return (a == null) ? (b == null) : a.equals(b);
    }

    public static boolean isEmptyString(String s) {
        return s == null || s.isEmpty();
    }

    /** The public method of that name whose parameters accept the given types, searched up the class hierarchy; null if none. */
    public static Method getMethodFromSuperClassParameters(Class<?> type, String name, Class<?>[] parameterTypes) {
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == parameterTypes.length) {
                boolean match = true;
                for (int i = 0; i < parameterTypes.length; i++) {
                    match &= m.getParameterTypes()[i].isAssignableFrom(parameterTypes[i]);
                }
                if (match) {
                    return m;
                }
            }
        }
        return null;
    }
}
