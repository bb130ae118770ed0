/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.util;

import fr.veldafen.natjet.application.NsAppInstance;

public class NsTools {

    /** An error (such as a halt) behind a reflective call goes on up; anything else is left to the caller. */
    public static void filterHaltErrorCause(Throwable t) {
        if (t.getCause() instanceof Error) {
            throw (Error) t.getCause();
        }
    }

    public static String getCurrentDefaultDateFormat() {
        return NsAppInstance.getActive() == null ? "dd/MM/yyyy" : NsAppInstance.getActive().getDefaultDateFormat();
    }

    public static String getCurrentDefaultTimeFormat() {
        return NsAppInstance.getActive() == null ? "HH:mm:ss" : NsAppInstance.getActive().getDefaultTimeFormat();
    }

    public static String getCurrentDefaultCheckedValue() {
        return "1";
    }

    public static String getCurrentDefaultUncheckedValue() {
        return "0";
    }
}
