/* Stand-in for the host web UI framework: not the real one. Configurations whose entries are enum constants. */
package fr.veldafen.natjetinternal.application;

import fr.veldafen.nsconfig.NsConfigBasic;

import java.util.HashMap;
import java.util.Map;

public class PvConfigEntry {

    public interface EnumEntries {
        String name();

        Object getDefaultValue();
    }

    public static class EnumConfiguration {

        /** The bean of that id in the loaded contexts, else null. */
        public static EnumConfiguration createConfig(String beanId) {
            Object bean = NsConfigBasic.getBean(beanId);
            return (bean instanceof EnumConfiguration) ? (EnumConfiguration) bean : null;
        }
    }

    public static class LocalizedEnumConfiguration extends EnumConfiguration {

        private final Map<String, Object> values = new HashMap<String, Object>();

        public LocalizedEnumConfiguration(Class<? extends EnumEntries> entries, String scope, String fileName) {
        }

        /** The value set, else the entry's default, with "%%" read as "%". */
        public String getStringValue(EnumEntries entry) {
            Object value = values.containsKey(entry.name()) ? values.get(entry.name()) : entry.getDefaultValue();
            return value == null ? null : value.toString().replace("%%", "%");
        }

        public void setEntryValue(EnumEntries entry, Object value) {
            values.put(entry.name(), value);
        }

        /** No deployment descriptor here: each entry takes its default. */
        public void setWebXmlDefaultValues(Class<? extends EnumEntries> entries) {
            for (EnumEntries entry : entries.getEnumConstants()) {
                if (!values.containsKey(entry.name())) {
                    values.put(entry.name(), entry.getDefaultValue());
                }
            }
        }
    }
}
