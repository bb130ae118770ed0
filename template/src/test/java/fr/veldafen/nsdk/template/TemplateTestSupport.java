/*
 * Helpers that act as the host for the selector tests. startApp starts an application through
 * PvHost with an empty main layout, and open asks the application instance for a selector and
 * casts it to the template class. fire, click and select deliver events straight to components, as
 * user actions would. Tests call startApp before open.
 */
package fr.veldafen.nsdk.template;

import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.event.INsFireableListener;
import fr.veldafen.natjet.event.NsEvent;
import fr.veldafen.natjet.event.NsExecutedEvent;
import fr.veldafen.natjet.event.NsSelectedEvent;
import fr.veldafen.natjet.window.NsMainLayout;
import fr.veldafen.natjetinternal.application.PvHost;
import fr.veldafen.natjetinternal.control.PvComponent;
import fr.veldafen.natjetinternal.control.PvPushButton;
import fr.veldafen.nsdk.application.NsdkAppInstance;
import fr.veldafen.nsdk.event.NsdkServerFileSelectorEvent;
import fr.veldafen.nsdk.util.NsdkServerFileSelectorDetails;

import java.util.ArrayList;
import java.util.List;

/** Plays the host's part for the template tests: starts an application, opens selectors, fires user actions. */
class TemplateTestSupport {

    static void startApp() {
        PvHost.start(new NsdkAppInstance() {
            @Override
            public NsMainLayout initApp() {
                return new NsMainLayout();
            }
        });
    }

    /** The events that a selector gave its listener. */
    static class Answers implements INsFireableListener<NsdkServerFileSelectorEvent> {
        /**
         * Grows by one entry per event, in arrival order; nothing here ever clears it.
         */
        final List<NsdkServerFileSelectorEvent> got = new ArrayList<NsdkServerFileSelectorEvent>();

        public void triggerEvent(NsdkServerFileSelectorEvent e) {
            got.add(e);
        }
    }

    static NsdkSelectServerFile open(NsdkServerFileSelectorDetails details, Answers answers) {
        // The cast throws ClassCastException if selectServerFile returns another kind of window.
        return (NsdkSelectServerFile) NsdkAppInstance.selectServerFile(details, answers);
    }

    static void fire(INsComponent comp, NsEvent e) {
        ((PvComponent) comp).generateEvent(e);
    }

    static void click(INsComponent button) {
        // A click is an executed event with a null context.
        fire(button, new NsExecutedEvent(button, null));
    }

    static String caption(INsComponent button) {
        return ((PvPushButton) button).getCaption();
    }

    /** The user selects these rows of the selector's list. */
    static void select(NsdkSelectServerFile sel, int... rows) {
        // All rows are marked first and a single selection event follows, so the selector reacts
        // once to the whole set; with no rows, only the event fires.
        for (int row : rows) {
            sel.getLV_FILELIST().setSelected(row, true);
        }
        fire(sel.getLV_FILELIST(), new NsSelectedEvent(sel.getLV_FILELIST()));
    }
}
