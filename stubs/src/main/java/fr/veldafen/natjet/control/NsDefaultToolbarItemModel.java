/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.control;

import java.util.HashMap;
import java.util.Map;

public class NsDefaultToolbarItemModel implements INsToolbarItemModel {

    private static int counter = 0;

    private final String id = "ToolbarItem" + (++counter);
    private final Map<String, Object> properties = new HashMap<String, Object>();

    public String getId() {
        return id;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public void setDefaultProperties() {
        properties.put("Visible", true);
        properties.put("Enabled", true);
    }

    public void setLoadProperties(Map<String, Object> loadProperties) {
        properties.putAll(loadProperties);
    }
}
