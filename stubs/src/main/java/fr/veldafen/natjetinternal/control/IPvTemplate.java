/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.control;

import fr.veldafen.natjet.control.INsTemplate;
import fr.veldafen.natjet.window.NsForm;
import fr.veldafen.natjetinternal.behavior.IPvComponent;

public interface IPvTemplate extends IPvComponent, INsTemplate {

    NsForm getForm();

    void internalSetForm(NsForm form);
}
