package fr.veldafen.nsdk.template.api;

import fr.veldafen.natjet.control.INsComboBox;
import fr.veldafen.natjet.control.INsLabel;
import fr.veldafen.natjet.event.NsInitFormEvent;
import fr.veldafen.natjet.exception.ENsUnableToRemoveForm;
import fr.veldafen.natjet.window.NsContentPane;
import fr.veldafen.natjet.window.NsLayoutContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * Root container
*/
public abstract class AbstractNsdkComboCell extends NsContentPane {

    // * -----------------------------
    // * -- Composants du container --
    // * -----------------------------

    protected INsComboBox Combo;

    /**
     * Label and Combo are created lazily by their getters and stay null until then.
     */
    protected INsLabel Label;

    /**
     * Constructeur.
     * @param parent Parent container of this Container or null if it's root container
     * @throws ENsUnableToRemoveForm 
     */
    public AbstractNsdkComboCell(NsLayoutContainer parent, Object initUserData) throws ENsUnableToRemoveForm {
         super(parent, initUserData);
    }

    /**
     * Load properties of this container
     * @return propertiesContext of this container
     */
    @Override
    protected Map<String, Object> loadProperties() {
        // Starts from an empty map rather than from the parent's properties. Only the keys below
        // are returned.
        Map<String, Object> properties = new HashMap<String, Object>();

        // A 500 by 20 client area, one row high, sized for a single table cell.
        properties.put("ClientWidth", 500);
        properties.put("StyleName", "Control");
        properties.put("Name", "NsdkComboCell");
        properties.put("ClientHeight", 20);

        // Events
        properties.put("InitFormEvent", true);

        return properties;
    }

    /**
     * Retourne le composant Combo et le cree avec des proprietes
     * definies dans les constantes si il n'existe pas.
     */
    public INsComboBox getCombo() {
        // Created once. Later calls return the same instance instead of adding another component.
        if (Combo == null) {
            Combo = (INsComboBox) addComponent(null, Combo_LoadProperties(), "ComboBox");
        }
        return Combo;
    }

    /**
     * Load properties of child component
     * @return properties of the child component
     */
    protected Map<String, Object> Combo_LoadProperties() {
        Map<String, Object> properties = new HashMap<String, Object>();

        properties.put("HorizontalAnchor", "Both");
        // Required is set on the combo only. The label carries no such flag.
        properties.put("Required", true);
        properties.put("Name", "Combo");
        // XEnd is 2 for the combo and 0 for the label, so the two end at slightly different
        // offsets.
        properties.put("XEnd", 2);

        return properties;
    }

    /**
     * Retourne le composant Label et le cree avec des proprietes
     * definies dans les constantes si il n'existe pas.
     */
    public INsLabel getLabel() {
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

        properties.put("HorizontalAnchor", "Both");
        properties.put("Name", "Label");
        properties.put("XEnd", 0);
        properties.put("AutoSize", false);
        properties.put("Caption", "");

        return properties;
    }

    /**
     * Create and add to this container design time components.
     * Do not call it in constructor of this container.
     */
    protected void buildAllComponents() {
        // The isNowInitialized guard keeps a repeated call from adding the children a second time.
        if (!isNowInitialized()) {
            // Composants design
            getCombo();
            getLabel();
        }
    }

    /**
     * Call when this is first show on screen 
     */
    public abstract void initFormEvent(NsInitFormEvent event);
}
