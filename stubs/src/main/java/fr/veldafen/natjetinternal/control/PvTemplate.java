/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.control;

import fr.veldafen.natjet.exception.ENsRuntimeException;
import fr.veldafen.natjet.window.NsForm;
import fr.veldafen.natjet.window.NsLayoutContainer;
import fr.veldafen.natjet.window.NsTemplateLayout;

import java.util.List;
import java.util.Map;

public class PvTemplate extends PvComponent implements IPvTemplate {

    private final NsTemplateLayout layout = new NsTemplateLayout(this);
    private NsForm form;

    public PvTemplate(NsForm parentForm, Map<String, Object> loadProperties) {
        super(parentForm, loadProperties);
    }

    public NsLayoutContainer getLayoutContainer() {
        return layout.getLayoutContainer();
    }

    /** The form set, else the form created in its layout container. */
    public NsForm getForm() {
        List<NsForm> created = getLayoutContainer().getForms();
        return form != null || created.isEmpty() ? form : created.get(0);
    }

    /** Displays the form in the template. */
    public void setForm(NsForm form) {
        this.form = form;
        if (form != null && form.getContainer() != getLayoutContainer()) {
            form.internalChangeParent(getLayoutContainer());
        }
    }

    public void internalSetForm(NsForm form) {
        this.form = form;
    }

    /** Creates the form of that class in the template; its constructor places it there. */
    public void setTemplateForm(Class<? extends NsForm> formClass) {
        try {
            form = formClass.getConstructor(NsLayoutContainer.class, Object.class).newInstance(getLayoutContainer(), null);
        } catch (ReflectiveOperationException e) {
            ENsRuntimeException.throwENsError(e);
        }
    }

    @Override
    public List<NsForm> internalGetForms() {
        List<NsForm> forms = super.internalGetForms();
        forms.add(layout);
        return forms;
    }
}
