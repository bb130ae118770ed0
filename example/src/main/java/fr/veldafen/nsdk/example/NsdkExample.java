/*
 * Runs a scripted session of a small MDI application with no real user. It starts the application
 * through PvHost, opens a main pane holding two document panes, and replays a click on File /
 * Open.... It then replays a double-click on the first file row of the server file selector. After
 * each step, endRequest ends the host request and prints the menu bar and the tab captions. The
 * menu handler and the selector's listener pass their results back through the static fields
 * selector and selection, which main reads after the matching step. fail exits with status 1 when
 * a step leaves nothing for the next one.
 */
package fr.veldafen.nsdk.example;

import fr.veldafen.natjet.behavior.INsHierarchicalComponent;
import fr.veldafen.natjet.control.INsListView;
import fr.veldafen.natjet.event.NsExecutedEvent;
import fr.veldafen.natjet.event.NsIndexEventContext;
import fr.veldafen.natjet.event.NsSelectedEvent;
import fr.veldafen.natjet.window.NsLayoutContainer;
import fr.veldafen.natjet.window.NsMainLayout;
import fr.veldafen.natjetinternal.application.PvHost;
import fr.veldafen.natjetinternal.control.PvComponent;
import fr.veldafen.natjetinternal.control.PvTabbedPane;
import fr.veldafen.nsdk.application.NsdkAppInstance;
import fr.veldafen.nsdk.event.NsdkServerFileSelectorEvent;
import fr.veldafen.nsdk.template.NsdkSelectServerFile;
import fr.veldafen.nsdk.util.NsdkServerFileSelectorDetails;
import fr.veldafen.nsdk.window.NsdkMdiPane;
import fr.veldafen.nsdk.window.NsdkPane;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Plays the host's part on the stand-in (see README.md, "Example"). */
public class NsdkExample extends NsdkAppInstance {

    /**
     * Root directory for the file selector; main sets it from the first argument before any menu
     * handler can read it.
     */
    static String directory;
    /**
     * Set by OPEN_ExecutedEvent; it stays null if the handler throws or selectServerFile returns
     * null, and main then fails with "no file selector".
     */
    static NsdkSelectServerFile selector;
    /**
     * Written by the listener passed to selectServerFile; main reads it only after the
     * double-click step.
     */
    static NsdkServerFileSelectorEvent selection;

    @Override
    public NsMainLayout initApp() {
        setDefaultDateFormat("dd/MM/yyyy");
        return new NsMainLayout();
    }

    /**
     * Builds a property map from alternating keys and values: props("Name", "MAIN", "ClientWidth",
     * 800) gives {Name=MAIN, ClientWidth=800}. Each key must be a String or the cast throws
     * ClassCastException. An odd count makes keyValues[i + 1] throw
     * ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
     */
    static Map<String, Object> props(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * MDI main window whose menu holds File (Open..., Quit) and an empty Windows menu; each
     * handler is named after an item's Name followed by _ExecutedEvent.
     */
    public static class MainPane extends NsdkMdiPane {
        @Override
        protected Map<String, Object> loadProperties() {
            return props("Name", "MAIN", "Caption", "NSDK example", "ClientWidth", 800, "ClientHeight", 600);
        }

        @Override
        protected void buildAllComponents() {
            // Items are added with file as their parent between the add and end calls for the
            // hierarchical menu; the end call here passes no properties.
            INsHierarchicalComponent file = addHierarchicalComponent(null, props("Name", "FILE", "Caption", "File"), "MenuExtra");
            addComponent(file, props("Name", "OPEN", "Caption", "Open...", "ExecutedEvent", true), "MenuItemExtra");
            addComponent(file, props("Name", "QUIT", "Caption", "Quit", "ExecutedEvent", true), "MenuItemExtra");
            endHierarchicalComponent(file, null);
            addHierarchicalComponent(null, props("Name", "MDIWINDOW", "Caption", "Windows"), "MenuExtra");
        }

        /**
         * Opens the selector rooted at directory and keeps the returned template so main can drive
         * its file list; the lambda stores whatever selection event the selector fires.
         */
        public void OPEN_ExecutedEvent(NsExecutedEvent e) {
            selector = (NsdkSelectServerFile) NsdkAppInstance.selectServerFile(
                    new NsdkServerFileSelectorDetails().setRootDirectory(directory), event -> selection = event);
        }

        public void QUIT_ExecutedEvent(NsExecutedEvent e) {
            NsdkAppInstance.close();
        }
    }

    /**
     * Plain child pane with no components; main opens two and renames them so the tab line tells
     * them apart.
     */
    public static class Document extends NsdkPane {
        @Override
        protected Map<String, Object> loadProperties() {
            return props("Name", "DOCUMENT", "Caption", "Document", "ClientWidth", 400, "ClientHeight", 300);
        }
    }

    static NsdkPane open(NsLayoutContainer parent, Class<? extends NsdkPane> type) {
        // A null parent makes a top-level pane, while main's container makes an MDI child; the
        // flags ask for a visible, non-modal pane.
        NsdkPane pane = NsdkPane.create(parent, type, null, true, false, false);
        pane.setLifeCycleState(NsdkPane.LifeCycleState.Opened); // as the caller does
        return pane;
    }

    /**
     * Ends the current host request so queued changes take effect, then prints the menu bar and
     * the MDI tabs with the selected one bracketed, e.g. "tabs: Document 1 [Document 2]". The
     * _MDIArea component must unwrap to a PvTabbedPane or the cast throws.
     */
    static void endRequest(String title, MainPane main) {
        PvHost.endRequest();
        System.out.println("== after " + title);
        System.out.print("menu bar:\n" + PvHost.getMainWindow().getMenuBar().describe());
        PvTabbedPane tabs = (PvTabbedPane) PvComponent.base(main.getComponent("_MDIArea"));
        StringBuilder line = new StringBuilder("tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            line.append(i == tabs.getSelected() ? " [" + tabs.getCaption(i) + "]" : " " + tabs.getCaption(i));
        }
        System.out.println(line);
    }

    /**
     * Every call in main is followed by code that needs the missing value, so exiting here keeps
     * that code from running on null.
     */
    static void fail(String message) {
        System.err.println(message);
        System.exit(1);
    }

    public static void main(String[] args) {
        directory = args.length > 0 ? args[0] : ".";
        // The application starts before any pane is created; the menu bar read later belongs to
        // the host's main window.
        PvHost.start(new NsdkExample());
        MainPane main = (MainPane) open(null, MainPane.class);
        open(main.getMainContainer(), Document.class).setCaption("Document 1");
        open(main.getMainContainer(), Document.class).setCaption("Document 2");
        endRequest("start", main);

        // The user clicks File / Open...
        PvComponent item = PvHost.getMainWindow().getMenuBar().find("File", "Open...");
        // An exception from the handler is only printed, so the check below reports the missing
        // selector instead of ending with a stack trace.
        try {
            item.generateEvent(new NsExecutedEvent(item, null));
        } catch (RuntimeException e) {
            System.err.println("error: " + e.getMessage());
        }
        endRequest("File / Open...", main);
        // Any message box the host collected during the request is printed, and any box at all
        // counts as a failure below.
        for (var box : PvHost.getMsgBoxes()) {
            System.err.println(box.getTitle() + ": " + box.getText());
        }
        if (selector == null || !PvHost.getMsgBoxes().isEmpty()) {
            fail("no file selector");
        }

        // The user double-clicks the first file: the host selects the row, then executes it.
        INsListView list = selector.getLV_FILELIST();
        int row = 0;
        // Skips rows whose File is not a regular file, such as directories, and stops at the first
        // one that is; each row's data must be a File or the cast throws.
        while (row < list.getRowCount() && !((File) list.getData(row)).isFile()) {
            row++;
        }
        if (row == list.getRowCount()) {
            fail("no file to select in " + directory);
        }
        // The row is selected and the Selected event fired before the Executed event, whose
        // NsIndexEventContext carries the same row index.
        list.setSelected(row, true);
        PvComponent.base(list).generateEvent(new NsSelectedEvent(list));
        PvComponent.base(list).generateEvent(new NsExecutedEvent(list, new NsIndexEventContext(row)));
        endRequest("double click on row " + row, main);

        // Null files means the selector reported no choice; String.join below needs a non-null
        // list.
        if (selection == null || selection.getFiles() == null) {
            fail("nothing selected");
        }
        System.out.println("selected path: " + selection.getPath());
        System.out.println("selected files: " + String.join(", ", selection.getFiles()));
    }
}
