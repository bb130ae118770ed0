/*
 * Stand-in for the host web UI framework: not the real one. The one static host session, and the
 * host entry points that the example and the tests use to play the host's part: start(app),
 * endRequest(), answerMsgBox(box, answer), setClientProperty(property, value) and
 * mutate(adapter, componentType).
 */
package fr.veldafen.natjetinternal.application;

import fr.veldafen.natjet.application.NsAppInstance;
import fr.veldafen.natjet.event.INsApplicationFireableListener;
import fr.veldafen.natjet.event.NsDelayedOperationEvent;
import fr.veldafen.natjet.event.NsMsgBoxFormEvent;
import fr.veldafen.natjet.window.INsMsgBoxCapable;
import fr.veldafen.natjet.window.NsMainLayout;
import fr.veldafen.natjet.window.NsRootLayout;
import fr.veldafen.natjetinternal.adapter.PvExecutableButtonAdapter;
import fr.veldafen.natjetinternal.window.PvMsgBox;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PvHost {

    private static NsAppInstance active;
    private static NsRootLayout rootWindow;
    private static NsMainLayout mainWindow;
    private static final List<INsApplicationFireableListener<NsDelayedOperationEvent>> delayedListeners = new ArrayList<INsApplicationFireableListener<NsDelayedOperationEvent>>();
    private static final Map<NsAppInstance.ClientProperty, Object> clientProperties = new EnumMap<NsAppInstance.ClientProperty, Object>(NsAppInstance.ClientProperty.class);
    private static final Map<String, Object> services = new HashMap<String, Object>();
    private static final List<String> openedUris = new ArrayList<String>();
    private static final List<PvMsgBox> msgBoxes = new ArrayList<PvMsgBox>();
    private static Object focused;
    private static boolean sessionClosed;
    private static Integer haltCode;

    static {
        resetClientProperties();
    }

    private PvHost() {
    }

    private static void resetClientProperties() {
        clientProperties.put(NsAppInstance.ClientProperty.BROWSER_CLIENT_WIDTH, 1280);
        clientProperties.put(NsAppInstance.ClientProperty.BROWSER_CLIENT_HEIGHT, 800);
        clientProperties.put(NsAppInstance.ClientProperty.SCREEN_WIDTH, 1920);
        clientProperties.put(NsAppInstance.ClientProperty.SCREEN_HEIGHT, 1080);
    }

    /** Entry point: makes the instance active, creates the root window, calls initApp() and keeps its main layout. */
    public static void start(NsAppInstance app) {
        active = app;
        sessionClosed = false;
        haltCode = null;
        rootWindow = new NsRootLayout();
        mainWindow = null;
        app.setDefaultDateFormat("dd/MM/yyyy");
        mainWindow = app.initApp();
    }

    /** Entry point: ends the request, running each delayed-operation listener registered when it starts once; a closed session ends with it. */
    public static void endRequest() {
        List<INsApplicationFireableListener<NsDelayedOperationEvent>> pass = new ArrayList<INsApplicationFireableListener<NsDelayedOperationEvent>>(delayedListeners);
        for (INsApplicationFireableListener<NsDelayedOperationEvent> listener : pass) {
            delayedListeners.remove(listener);
            listener.triggerEvent(new NsDelayedOperationEvent());
        }
        if (sessionClosed) {
            active = null;
        }
    }

    /** Entry point: the user answers a message box. */
    public static void answerMsgBox(PvMsgBox box, INsMsgBoxCapable.MsgBoxAnswer answer) {
        msgBoxes.remove(box);
        if (box.getListener() != null) {
            box.getListener().triggerEvent(new NsMsgBoxFormEvent(box.getOwner(), answer));
        }
    }

    /** Entry point: the browser reports a client property. */
    public static void setClientProperty(NsAppInstance.ClientProperty property, Object value) {
        clientProperties.put(property, value);
    }

    /** Entry point: the designer mutates an executable-button adapter's base to another component type. */
    public static void mutate(PvExecutableButtonAdapter<?> adapter, String componentType) {
        adapter.internalMutate(componentType);
    }

    public static NsAppInstance getActive() {
        return active;
    }

    public static NsRootLayout getRootWindow() {
        return rootWindow;
    }

    public static NsMainLayout getMainWindow() {
        return mainWindow;
    }

    public static List<INsApplicationFireableListener<NsDelayedOperationEvent>> getDelayedOperationListeners() {
        return delayedListeners;
    }

    public static Object getClientProperty(NsAppInstance.ClientProperty property) {
        return clientProperties.get(property);
    }

    public static Map<String, Object> getServices() {
        return services;
    }

    public static List<String> getOpenedUris() {
        return openedUris;
    }

    public static List<PvMsgBox> getMsgBoxes() {
        return msgBoxes;
    }

    public static Object getFocused() {
        return focused;
    }

    public static void setFocused(Object component) {
        focused = component;
    }

    public static boolean isSessionClosed() {
        return sessionClosed;
    }

    public static Integer getHaltCode() {
        return haltCode;
    }

    /** Closes the session at the end of the request: no active instance after it. */
    public static void closeSession() {
        sessionClosed = true;
    }

    /** Records the code; the stand-in does not exit the JVM. */
    public static void halt(int code) {
        haltCode = code;
        closeSession();
    }
}
