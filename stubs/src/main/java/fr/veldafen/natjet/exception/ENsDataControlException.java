/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.exception;

public class ENsDataControlException extends Exception {

    private static final long serialVersionUID = 1L;

    public ENsDataControlException(String message) {
        super(message);
    }

    public ENsDataControlException(String message, Throwable cause) {
        super(message, cause);
    }
}
