/* Stand-in for the maker's utility library: not the real one. */
package fr.veldafen.internaltools.lang;

public final class JavaUtils {

    private JavaUtils() {
    }

    /** Rethrows the throwable as is, without wrapping, whether it is checked or not. */
    public static void hideAndThrowCheckedException(Throwable t) {
        JavaUtils.<RuntimeException>sneakyThrow(t);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
