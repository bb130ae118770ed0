/* Stand-in for the host web UI framework: not the real one. The application instance and its static host services. */
package fr.veldafen.natjet.application;

import fr.veldafen.natjet.event.INsApplicationFireableListener;
import fr.veldafen.natjet.event.NsDelayedOperationEvent;
import fr.veldafen.natjet.window.NsMainLayout;
import fr.veldafen.natjetinternal.application.PvAppInstance;
import fr.veldafen.natjetinternal.application.PvHost;

import java.util.List;

public abstract class NsAppInstance {

    public enum ClientProperty {
        BROWSER_CLIENT_WIDTH, BROWSER_CLIENT_HEIGHT, SCREEN_WIDTH, SCREEN_HEIGHT
    }

    private final PvAppInstance privateAppInstance;
    private String defaultDateFormat = "dd/MM/yyyy";
    private final String defaultTimeFormat = "HH:mm:ss";

    protected NsAppInstance(PvAppInstance privateAppInstance) {
        this.privateAppInstance = privateAppInstance;
    }

    public abstract NsMainLayout initApp();

    public static NsAppInstance getActive() {
        return PvHost.getActive();
    }

    public NsMainLayout getMainWindow() {
        return PvHost.getMainWindow();
    }

    public PvAppInstance getPrivateAppInstance() {
        return privateAppInstance;
    }

    public PvAppInstance getFactoryAppInstance() {
        return privateAppInstance;
    }

    public void setDefaultDateFormat(String format) {
        defaultDateFormat = format;
    }

    public String getDefaultDateFormat() {
        return defaultDateFormat;
    }

    public String getDefaultTimeFormat() {
        return defaultTimeFormat;
    }

    public static void close() {
        PvHost.closeSession();
    }

    public static void preHalt() {
    }

    public static void halt(int code) {
        PvHost.halt(code);
    }

    public static int getScreenWidth() {
        return (Integer) PvHost.getClientProperty(ClientProperty.SCREEN_WIDTH);
    }

    public static int getScreenHeight() {
        return (Integer) PvHost.getClientProperty(ClientProperty.SCREEN_HEIGHT);
    }

    public static Object getClientProperty(ClientProperty property) {
        return PvHost.getClientProperty(property);
    }

    public static void addDelayedOperationListener(INsApplicationFireableListener<NsDelayedOperationEvent> listener) {
        PvHost.getDelayedOperationListeners().add(listener);
    }

    public static void removeDelayedOperationListener(INsApplicationFireableListener<NsDelayedOperationEvent> listener) {
        PvHost.getDelayedOperationListeners().remove(listener);
    }

    public static List<INsApplicationFireableListener<NsDelayedOperationEvent>> getDelayedOperationListeners() {
        return PvHost.getDelayedOperationListeners();
    }

    /** The browser is asked to open the URI; the stand-in records it. */
    public static void openUri(String uri, boolean newWindow) {
        PvHost.getOpenedUris().add(uri);
    }
}
