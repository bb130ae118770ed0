/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.control;

import java.util.HashMap;
import java.util.Map;

public class NsDefaultListViewHeaderModel implements INsListViewHeaderModel {

    private final Map<String, Object> properties = new HashMap<String, Object>();

    public NsDefaultListViewHeaderModel(Map<String, Object> properties) {
        this.properties.putAll(properties);
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public void setStyleName(String styleName) {
        properties.put("StyleName", styleName);
    }
}
