/* Stand-in for the host web UI framework: not the real one. The private side of an application instance, and the host services. */
package fr.veldafen.natjetinternal.application;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PvAppInstance {

    private final Map<String, Object> data = new HashMap<String, Object>();

    public Date getDateFromText(String text) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy").parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public void setData(String key, Object value) {
        if (value == null) {
            data.remove(key);
        } else {
            data.put(key, value);
        }
    }

    public Object getData(String key) {
        return data.get(key);
    }

    /**
     * ServiceDownloadFileValidatorId: null asks for the registered validator, anything else registers it.
     * ServiceStoreAndGetPathnameId: stores the path under a new id and answers the id.
     */
    public static Object doService(String id, Object argument) {
        Map<String, Object> services = PvHost.getServices();
        if ("ServiceDownloadFileValidatorId".equals(id)) {
            if (argument != null) {
                services.put(id, argument);
            }
            return services.get(id);
        }
        if ("ServiceStoreAndGetPathnameId".equals(id)) {
            String key = String.valueOf(services.size() + 1);
            services.put("path:" + key, argument);
            return key;
        }
        return null;
    }

    public static boolean isCloseSessionImminent() {
        return PvHost.isSessionClosed();
    }
}
