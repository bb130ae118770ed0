/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.exception;

public class ENsRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ENsRuntimeException(String message) {
        super(message);
    }

    public ENsRuntimeException(Throwable cause) {
        super(cause);
    }

    public ENsRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public static void throwENsError(Throwable t) {
        throwENs(t);
    }

    public static void throwENs(Throwable t) {
        if (t instanceof RuntimeException) {
            throw (RuntimeException) t;
        }
        throw new ENsRuntimeException(t.getMessage(), t);
    }
}
