/* Stand-in for the host web UI framework: not the real one. An adapter over a "Template" component. */
package fr.veldafen.natjet.adapter;

import fr.veldafen.natjet.behavior.INsHierarchicalComponent;
import fr.veldafen.natjet.control.INsTemplate;
import fr.veldafen.natjet.window.NsForm;
import fr.veldafen.natjet.window.NsLayoutContainer;
import fr.veldafen.natjet.window.NsPane;
import fr.veldafen.natjetinternal.control.PvTemplate;

import java.util.Map;

public class NsTemplateAdapter extends NsAdapter implements INsTemplate {

    public NsTemplateAdapter(NsPane parentForm, INsHierarchicalComponent parent, Map<String, Object> loadProperties) {
        super(new PvTemplate(parentForm, loadProperties), parentForm, parent);
    }

    private PvTemplate template() {
        return (PvTemplate) base;
    }

    public NsLayoutContainer getLayoutContainer() {
        return template().getLayoutContainer();
    }

    public NsForm getForm() {
        return template().getForm();
    }

    public void setForm(NsForm form) {
        template().setForm(form);
    }

    public void setTemplateForm(Class<? extends NsForm> formClass) {
        template().setTemplateForm(formClass);
    }

    public void setAutoSize(boolean autoSize) {
        template().setAutoSize(autoSize);
    }

    public void setXEnd(int xEnd) {
        template().setXEnd(xEnd);
    }

    public void setYEnd(int yEnd) {
        template().setYEnd(yEnd);
    }
}
