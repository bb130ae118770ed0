/* Stand-in for the host web UI framework: not the real one. Localisation bundles are not rebuilt: components stay as they are. */
package fr.veldafen.natjetinternal.application;

import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.window.NsForm;

public class PvLocaleBundle {

    public static void localizeComponent(NsForm form, INsComponent component) {
    }
}
