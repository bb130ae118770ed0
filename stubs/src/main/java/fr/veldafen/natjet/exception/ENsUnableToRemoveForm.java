/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.exception;

/** Unchecked on purpose in this stand-in. */
public class ENsUnableToRemoveForm extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ENsUnableToRemoveForm(String message) {
        super(message);
    }
}
