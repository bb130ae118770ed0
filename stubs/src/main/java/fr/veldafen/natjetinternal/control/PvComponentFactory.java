/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.control;

import fr.veldafen.natjet.window.NsForm;

import java.util.Map;

/** Creates a component by its type name. */
public class PvComponentFactory {

    public static PvComponent create(String type, NsForm form, Map<String, Object> props) {
        switch (type) {
        case "PushButton":
            return new PvPushButton(form, props);
        case "ToggleButton":
            return new PvToggleButton(form, props);
        case "MenuButton":
            return new PvMenuButton(form, props);
        case "Label":
            return new PvLabel(form, props);
        case "TextField":
            return new PvTextField(form, props);
        case "SuggestField":
            return new PvSuggestField(form, props);
        case "ComboBox":
            return new PvComboBox(form, props);
        case "ListView":
            return new PvListView(form, props);
        case "Slider":
            return new PvSlider(form, props);
        case "Template":
            return new PvTemplate(form, props);
        case "Toolbar":
            return new PvToolbar(form, props);
        case "TabbedPane":
            return new PvTabbedPane(form, props);
        case "MenuExtra":
            return new PvMenuExtra(form, props);
        case "MenuItemExtra":
            return new PvMenuItemExtra(form, props);
        default:
            return new PvComponent(form, props);
        }
    }
}
