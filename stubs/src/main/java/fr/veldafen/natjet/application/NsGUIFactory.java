/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.application;

import fr.veldafen.natjetinternal.application.IPvGUIFactory;
import fr.veldafen.natjetinternal.application.PvHost;

public class NsGUIFactory {

    private static final IPvGUIFactory factory = new IPvGUIFactory() {
        public NsAppInstance getActiveDelegateAppInstance() {
            return PvHost.getActive();
        }
    };

    /** The designer is not rebuilt: builder mode is always off. */
    public static boolean isGUIBuilderMode() {
        return false;
    }

    public static IPvGUIFactory getMyGuifactory() {
        return factory;
    }
}
