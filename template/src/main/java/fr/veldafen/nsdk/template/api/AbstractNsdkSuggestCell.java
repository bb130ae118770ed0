package fr.veldafen.nsdk.template.api;

import fr.veldafen.natjet.control.INsLabel;
import fr.veldafen.natjet.control.INsSuggestField;
import fr.veldafen.natjet.event.NsInitFormEvent;
import fr.veldafen.natjet.exception.ENsUnableToRemoveForm;
import fr.veldafen.natjet.window.NsContentPane;
import fr.veldafen.natjet.window.NsLayoutContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * Root container
*/
public abstract class AbstractNsdkSuggestCell extends NsContentPane {

    // * -----------------------------
    // * -- Composants du container --
    // * -----------------------------

    protected INsLabel Label;

    /**
     * Label and Suggest are created lazily by their getters and stay null until then.
     */
    protected INsSuggestField Suggest;

    /**
     * Constructeur.
     * @param parent Parent container of this Container or null if it's root container
     * @throws ENsUnableToRemoveForm 
     */
    public AbstractNsdkSuggestCell(NsLayoutContainer parent, Object initUserData) throws ENsUnableToRemoveForm {
         super(parent, initUserData);
    }

    /**
     * Load properties of this container
     * @return propertiesContext of this container
     */
    @Override
    protected Map<String, Object> loadProperties() {
        // Builds on the parent's properties. A key put below replaces any value the parent set for
        // it.
        Map<String, Object> properties = super.loadProperties();

        properties.put("Name", "NsdkSuggestCell");
        properties.put("InitFormEvent", true);
        properties.put("StyleName", "Control");
        // A 500 by 20 client area, one row high, sized for a single table cell.
        properties.put("ClientWidth", 500);
        properties.put("ClientHeight", 20);
        // Module is set here but not by the combo cell.
        properties.put("Module", "Template");

        return properties;
    }

    /**
     * Retourne le composant Label et le cree avec des proprietes
     * definies dans les constantes si il n'existe pas.
     */
    public INsLabel getLabel() {
        // Created once. Later calls return the same label.
        if (Label == null) {
            Label = (INsLabel) addComponent(null, Label_LoadProperties(), "Label");
        }
        return Label;
    }

    /**
     * Load properties of child component
     * @return properties of the child component
     */
    protected Map<String, Object> Label_LoadProperties() {
        Map<String, Object> properties = new HashMap<String, Object>();

        properties.put("Caption", "");
        properties.put("HorizontalAnchor", "Both");
        properties.put("Name", "Label");
        properties.put("XEnd", 0);
        properties.put("AutoSize", false);

        return properties;
    }

    /**
     * Retourne le composant Suggest et le cree avec des proprietes
     * definies dans les constantes si il n'existe pas.
     */
    public INsSuggestField getSuggest() {
        // Created once. Later calls return the same field.
        if (Suggest == null) {
            Suggest = (INsSuggestField) addComponent(null, Suggest_LoadProperties(), "SuggestField");
        }
        return Suggest;
    }

    /**
     * Load properties of child component
     * @return properties of the child component
     */
    protected Map<String, Object> Suggest_LoadProperties() {
        Map<String, Object> properties = new HashMap<String, Object>();

        properties.put("HorizontalAnchor", "Both");
        properties.put("Name", "Suggest");
        properties.put("XEnd", 0);
        // Height 17 fits inside the 20 high client area.
        properties.put("Height", 17);

        return properties;
    }

    /**
     * Create and add to this container design time components.
     * Do not call it in constructor of this container.
     */
    protected void buildAllComponents() {
        // The isNowInitialized guard keeps a repeated call from adding the children again.
        if (!isNowInitialized()) {
            // Composants design
            getLabel();
            // The label is added before the suggest field.
            getSuggest();
        }
    }

    /**
     * Call when this is first show on screen 
     */
    public abstract void initFormEvent(NsInitFormEvent event);
}
