/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.application;

import fr.veldafen.natjet.application.NsAppInstance;

public interface IPvGUIFactory {

    NsAppInstance getActiveDelegateAppInstance();
}
