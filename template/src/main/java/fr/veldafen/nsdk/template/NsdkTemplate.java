package fr.veldafen.nsdk.template;

import fr.veldafen.copyright.NsCopyright;
import fr.veldafen.natjet.adapter.NsTemplateAdapter;
import fr.veldafen.natjet.behavior.INsHierarchicalComponent;
import fr.veldafen.natjet.window.NsPane;

import java.util.Map;

/**
 * Template component that holds an NsdkPane form, declared as an "Adapter" component whose
 * TemplateForm property is the pane's class. NsdkPane recognises it by its simple name: it sets the
 * form and lays the pane out without the five areas.
 */
@NsCopyright
public class NsdkTemplate extends NsTemplateAdapter {

	public NsdkTemplate(NsPane parentForm, INsHierarchicalComponent parent, Map<String, Object> loadProperties) {
		super(parentForm, parent, loadProperties);
	}
}
