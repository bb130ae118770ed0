/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.control;

import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.window.NsForm;
import fr.veldafen.natjet.window.NsLayoutContainer;
import fr.veldafen.natjetinternal.util.PvPropertiesMapFactory;

public interface INsTemplate extends INsComponent {

    enum properties implements PvPropertiesMapFactory.PropertyKey {
        TemplateForm
    }

    NsLayoutContainer getLayoutContainer();

    NsForm getForm();

    void setForm(NsForm form);

    void setTemplateForm(Class<? extends NsForm> formClass);

    void setAutoSize(boolean autoSize);

    void setXEnd(int xEnd);

    void setYEnd(int yEnd);
}
