/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.control;

import fr.veldafen.natjet.control.INsSuggestField;
import fr.veldafen.natjet.window.NsForm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PvSuggestField extends PvTextField implements INsSuggestField {

    private List<String> suggestList = new ArrayList<String>();

    public PvSuggestField(NsForm parentForm, Map<String, Object> loadProperties) {
        super(parentForm, loadProperties);
    }

    public void setSuggestList(List<String> suggestList) {
        this.suggestList = new ArrayList<String>(suggestList);
    }

    public List<String> getSuggestList() {
        return suggestList;
    }
}
