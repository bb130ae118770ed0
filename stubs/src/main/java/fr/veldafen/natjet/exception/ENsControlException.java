/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.exception;

public class ENsControlException extends Exception {

    private static final long serialVersionUID = 1L;

    public ENsControlException(String message, Throwable cause) {
        super(message, cause);
    }
}
