/*
 * Drives the server file selector through user actions on a scratch folder tree and checks its
 * list, buttons, message boxes and the events it sends. Before each test, setUp starts a fresh
 * application, clears the recorded message boxes and builds root, which holds the folder docs
 * (containing c.txt) and the files a.txt and b.pdf; details() then points a selector at that root.
 * The helpers read list columns (column 0 is the icon, column 1 the name) and find rows by name.
 * Results arrive through the shared Answers recorder, in the order the selector reports them.
 */
package fr.veldafen.nsdk.template;

import static fr.veldafen.nsdk.template.TemplateTestSupport.*;
import static org.junit.Assert.*;

import fr.veldafen.natjet.control.INsListView;
import fr.veldafen.natjet.event.NsExecutedEvent;
import fr.veldafen.natjet.event.NsIndexEventContext;
import fr.veldafen.natjet.event.NsShortCutFormEvent;
import fr.veldafen.natjet.event.NsTableCellEditEvent;
import fr.veldafen.natjet.event.NsTableRequestEvent;
import fr.veldafen.natjet.event.NsTableSortRequestEvent;
import fr.veldafen.natjet.exception.ENsRuntimeException;
import fr.veldafen.natjet.window.INsMsgBoxCapable.MsgBoxAnswer;
import fr.veldafen.natjet.window.NsForm;
import fr.veldafen.natjetinternal.application.PvHost;
import fr.veldafen.natjetinternal.control.PvListView;
import fr.veldafen.natjetinternal.control.PvTextField;
import fr.veldafen.natjetinternal.window.PvMsgBox;
import fr.veldafen.nsdk.event.NsdkServerFileSelectorEvent;
import fr.veldafen.nsdk.util.NsdkServerFileSelectorDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Browsing and selecting with the server file selector. */
public class SelectServerFileTest {

    /**
     * Icon resource paths that the list shows in column 0, one for folders and one for files.
     */
    static final String FOLDER = "fr/veldafen/resources/pics/tree/TreeFolder.gif";
    static final String LEAF = "fr/veldafen/resources/pics/tree/TreeLeaf.gif";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Canonical form of the scratch root; expected paths are built from it and compared as strings
     * with the paths the selector reports.
     */
    File root;
    /**
     * Shared by every selector that a test opens, so answers.got.get(1) is the second event
     * received in that test.
     */
    Answers answers = new Answers();

    @Before
    public void setUp() throws Exception {
        startApp();
        // Recorded message boxes are cleared so that each test can index its own boxes from 0.
        PvHost.getMsgBoxes().clear();
        root = tmp.newFolder("root").getCanonicalFile();
        new File(root, "docs").mkdir();
        new File(root, "docs/c.txt").createNewFile();
        new File(root, "a.txt").createNewFile();
        new File(root, "b.pdf").createNewFile();
    }

    NsdkServerFileSelectorDetails details() {
        return new NsdkServerFileSelectorDetails().setRootDirectory(root.getPath());
    }

    /**
     * Collects the value of the given column for every row, top to bottom, cast to String.
     */
    static List<String> names(INsListView lv, int column) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < lv.getRowCount(); i++) {
            names.add((String) lv.getValueAt(column, i));
        }
        return names;
    }

    static Set<String> set(String... names) {
        return new HashSet<String>(Arrays.asList(names));
    }

    /**
     * Gives the index of the first row whose name is the given one, or -1 when no row has that
     * name.
     */
    static int row(INsListView lv, String name) {
        return names(lv, 1).indexOf(name);
    }

    @Test
    public void browseOpenFolderAndSelectAFile() {
        NsdkSelectServerFile sel = open(details(), answers);
        assertTrue(sel.isModal());
        assertTrue(PvHost.getRootWindow().getLayoutContainer().getForms().contains(sel));
        assertEquals("Select File", sel.getCaption());
        INsListView lv = sel.getLV_FILELIST();
        List<String> names = names(lv, 1);
        assertEquals("docs", names.get(0));
        // Folders are listed first; the order of the two files is not asserted, so they are
        // compared as a set.
        assertEquals(set("a.txt", "b.pdf"), new HashSet<String>(names.subList(1, 3)));
        assertEquals(Arrays.asList(FOLDER, LEAF, LEAF), names(lv, 0));
        assertFalse(sel.getPB_PARENT().isEnabled());
        assertFalse(sel.getPB_OK().isEnabled());

        // Executing row 0, the docs folder, opens it, and the name column header then shows the
        // path relative to root.
        fire(lv, new NsExecutedEvent(lv, new NsIndexEventContext(0)));
        assertEquals(Arrays.asList("c.txt"), names(lv, 1));
        assertEquals(File.separator + "docs", ((PvListView) lv).getColumnName(1));
        assertTrue(sel.getPB_PARENT().isEnabled());
        click(sel.getPB_PARENT());
        assertEquals(3, lv.getRowCount());
        // Back at root, the header is empty and Parent is disabled, so browsing cannot climb above
        // root.
        assertEquals("", ((PvListView) lv).getColumnName(1));
        assertFalse(sel.getPB_PARENT().isEnabled());

        select(sel, row(lv, "a.txt"));
        assertEquals("a.txt", sel.getTF_FILENAME().getText());
        assertTrue(sel.getPB_OK().isEnabled());
        click(sel.getPB_OK());
        assertFalse(sel.isLoaded());
        // The event splits the choice into the folder path and the file names, and getFile joins
        // the two.
        NsdkServerFileSelectorEvent e = answers.got.get(0);
        assertEquals(root.getPath(), e.getPath());
        assertArrayEquals(new String[] { "a.txt" }, e.getFiles());
        assertEquals(new File(root, "a.txt").getPath(), e.getFile());
    }

    @Test
    public void filtersByExtensionOrMimeTypeKeepFolders() {
        // Both an extension filter and a MIME type filter keep the folder docs and drop b.pdf.
        for (String filter : new String[] { ".txt", "text/plain" }) {
            NsdkServerFileSelectorDetails d = details();
            d.setFilters(filter);
            assertEquals(filter, Arrays.asList("docs", "a.txt"), names(open(d, answers).getLV_FILELIST(), 1));
        }
    }

    @Test
    public void cancelAndMultiSelect() throws Exception {
        // Cancel still sends an event to the listener, but with a null path and null files.
        click(open(details(), answers).getPB_CANCEL());
        assertNull(answers.got.get(0).getPath());
        assertNull(answers.got.get(0).getFiles());

        // A third root file is added so that two files other than b.pdf can be selected together.
        new File(root, "c.txt").createNewFile();
        NsdkSelectServerFile sel = open(details().setMultiSelectMode(true), answers);
        INsListView lv = sel.getLV_FILELIST();
        select(sel, row(lv, "a.txt"), row(lv, "c.txt"));
        String text = sel.getTF_FILENAME().getText();
        // Several names are joined with "  |  "; their order is not fixed here, so both orders are
        // accepted.
        assertTrue(text, text.equals("a.txt  |  c.txt") || text.equals("c.txt  |  a.txt"));
        click(sel.getPB_OK());
        assertEquals(set("a.txt", "c.txt"), set(answers.got.get(1).getFiles()));
    }

    @Test
    public void saveModeChecksTheTypedName() {
        // In save mode the file name field is enabled so that a new name can be typed.
        NsdkSelectServerFile sel = open(details().setForSavePurpose(true), answers);
        assertTrue(sel.getTF_FILENAME().isEnabled());
        // OK with an empty name raises a warning box at index 0 and keeps the window open.
        click(sel.getPB_OK());
        assertEquals("Please select a file!", PvHost.getMsgBoxes().get(0).getText());
        assertEquals("Warning", PvHost.getMsgBoxes().get(0).getIcon());
        INsListView lv = sel.getLV_FILELIST();
        // outside the folder, a sibling whose name starts with the folder's, then "." in a subfolder
        for (String name : new String[] { "../x", "../" + root.getName() + "2", "." }) {
            // The "." case is tried from inside docs, which also leaves the selector in docs for
            // the valid name that follows.
            if (name.equals(".")) {
                fire(lv, new NsExecutedEvent(lv, new NsIndexEventContext(row(lv, "docs"))));
            }
            sel.getTF_FILENAME().setText(name);
            click(sel.getPB_OK());
            // Each rejected name adds a box after the warning at index 0; removing it keeps the
            // next check at index 1.
            assertEquals(name, "File name error", PvHost.getMsgBoxes().remove(1).getTitle());
        }
        assertTrue(sel.isLoaded());
        assertTrue(answers.got.isEmpty());
        // A valid new name is accepted and reported with the folder currently shown, docs, as its
        // path.
        sel.getTF_FILENAME().setText("new.txt");
        click(sel.getPB_OK());
        assertEquals(new File(root, "docs").getPath(), answers.got.get(0).getPath());
        assertArrayEquals(new String[] { "new.txt" }, answers.got.get(0).getFiles());
    }

    @Test
    public void directorySelectionReturnsAFolder() {
        // Directory selection lists only folders, so docs is row 0.
        NsdkSelectServerFile sel = open(details().setDirectorySelection(true), answers);
        assertEquals(Arrays.asList("docs"), names(sel.getLV_FILELIST(), 1));
        select(sel, 0);
        click(sel.getPB_OK());
        assertEquals(new File(root, "docs").getPath(), answers.got.get(0).getFile());
    }

    @Test
    public void initialPathOpensItsFolderWithTheFileSelected() {
        NsdkServerFileSelectorDetails d = details();
        // The initial path is relative to root and names a file; the selector opens that file's
        // folder with the file already selected.
        d.setInitialPath("docs/c.txt");
        NsdkSelectServerFile sel = open(d, answers);
        assertEquals(Arrays.asList("c.txt"), names(sel.getLV_FILELIST(), 1));
        assertTrue(sel.getLV_FILELIST().isSelected(0));
        assertEquals("c.txt", sel.getTF_FILENAME().getText());
    }

    @Test
    public void rootNotADirectoryOrPathOutsideIsDenied() throws Exception {
        // A file given as the root is refused, and the exception message quotes that path.
        String file = new File(root, "a.txt").getPath();
        ENsRuntimeException e = assertThrows(ENsRuntimeException.class,
                () -> open(new NsdkServerFileSelectorDetails().setRootDirectory(file), answers));
        assertTrue(e.getMessage(), e.getMessage().contains("\"" + file + "\""));
        NsdkServerFileSelectorDetails d = details();
        // For "..", the quoted path is the root joined with the raw "..", not a resolved path.
        d.setInitialPath("..");
        e = assertThrows(ENsRuntimeException.class, () -> open(d, answers));
        assertTrue(e.getMessage(), e.getMessage().contains("\"" + root.getPath() + File.separator + "..\""));
        // a sibling folder whose name starts with the root's
        tmp.newFolder(root.getName() + "2");
        d.setInitialPath("../" + root.getName() + "2");
        assertThrows(ENsRuntimeException.class, () -> open(d, answers));
        // Every refusal also left a warning box titled "Access denied", three in all.
        for (PvMsgBox box : PvHost.getMsgBoxes()) {
            assertEquals("Access denied", box.getTitle());
            assertEquals("Warning", box.getIcon());
        }
        assertEquals(3, PvHost.getMsgBoxes().size());
        // The second box shows the requested initial path and the literal word RootDirectory, not
        // the absolute root path.
        assertEquals("Unable to access this directory :\n\"..\"\nAccess limited to :\n\"RootDirectory\"", PvHost.getMsgBoxes().get(1).getText());
    }

    @Test
    public void buttonCaptionsFromDetailsElseMessages() {
        NsdkSelectServerFile sel = open(details(), answers);
        // Default captions come from the messages; "Save" and "Select" replace "Open" in save mode
        // and directory mode.
        assertEquals("Open", caption(sel.getPB_OK()));
        assertEquals("Cancel", caption(sel.getPB_CANCEL()));
        assertEquals("Move Files/Dirs", caption(sel.getPB_MOVE()));
        assertEquals("Save", caption(open(details().setForSavePurpose(true), answers).getPB_OK()));
        assertEquals("Select", caption(open(details().setDirectorySelection(true), answers).getPB_OK()));
        // Captions set on the details override the message defaults, and the title replaces
        // "Select File".
        NsdkServerFileSelectorDetails d = details().setSelectButtonCaption("Pick").setCancelButtonCaption("Quit")
                .setParentDirectoryButtonCaption("Up");
        d.setTitle("Choose");
        sel = open(d, answers);
        assertEquals("Choose", sel.getCaption());
        assertEquals("Pick", caption(sel.getPB_OK()));
        assertEquals("Quit", caption(sel.getPB_CANCEL()));
        assertEquals("Up", caption(sel.getPB_PARENT()));
    }

    // File operations

    @Test
    public void newDirectoryIsCreatedListedAndSelected() {
        NsdkSelectServerFile sel = open(details(), answers);
        INsListView lv = sel.getLV_FILELIST();
        // A "New Directory" is created in the current folder and its row is selected; once that
        // name is taken, the next one gets the suffix " (2)".
        click(sel.getPB_NEWDIR());
        assertTrue(new File(root, "New Directory").isDirectory());
        assertEquals(row(lv, "New Directory"), lv.getSelected());
        lv.setSelected(row(lv, "New Directory"), false);
        click(sel.getPB_NEWDIR());
        assertTrue(new File(root, "New Directory (2)").isDirectory());
        assertEquals(row(lv, "New Directory (2)"), lv.getSelected());
    }

    /**
     * Simulates the list's cell editor reaching the given state on column 1 of a row, by firing a
     * cell-edit event that carries a detached text field holding the text.
     */
    static NsTableCellEditEvent edit(INsListView lv, NsTableCellEditEvent.EditState state, int row, String text) {
        PvTextField cell = new PvTextField(null, null);
        cell.setText(text);
        NsTableCellEditEvent e = new NsTableCellEditEvent(lv, state, 1, row, cell);
        fire(lv, e);
        return e;
    }

    static void pressF2(NsdkSelectServerFile sel) {
        // F2 is sent as a form shortcut, with the file list as the component it applies to.
        sel.generateEvent(new NsShortCutFormEvent(sel, "F2", sel.getLV_FILELIST()));
    }

    @Test
    public void renameWithF2() {
        NsdkSelectServerFile sel = open(details().setMultiSelectMode(true), answers);
        INsListView lv = sel.getLV_FILELIST();
        select(sel, row(lv, "a.txt"), row(lv, "b.pdf"));
        // With two rows selected, F2 starts no edit.
        pressF2(sel);
        assertNull(((PvListView) lv).getEditedCell());
        lv.setSelected(row(lv, "b.pdf"), false);
        // With no rows given, only the selection event fires, so the selector takes in the single
        // row still selected.
        select(sel);
        pressF2(sel);
        // Exiting the edit renames a.txt to c.txt on disk and selects the row under its new name.
        edit(lv, NsTableCellEditEvent.EditState.Exit, row(lv, "a.txt"), "c.txt");
        assertTrue(new File(root, "c.txt").isFile());
        assertFalse(new File(root, "a.txt").exists());
        assertEquals(row(lv, "c.txt"), lv.getSelected());

        pressF2(sel);
        // Renaming onto an existing name shows a message and leaves the file unchanged.
        edit(lv, NsTableCellEditEvent.EditState.Exit, row(lv, "c.txt"), "b.pdf");
        assertTrue(PvHost.getMsgBoxes().get(0).getText().startsWith("New file name already exists"));
        assertTrue(new File(root, "c.txt").isFile());

        // selecting another row during an edit cancels it
        pressF2(sel);
        select(sel, row(lv, "b.pdf"));
        edit(lv, NsTableCellEditEvent.EditState.Exit, row(lv, "c.txt"), "d.txt");
        assertTrue(new File(root, "c.txt").isFile());
        assertFalse(new File(root, "d.txt").exists());
    }

    @Test
    public void deleteAsksForConfirmation() {
        NsdkSelectServerFile sel = open(details().setMultiSelectMode(true), answers);
        INsListView lv = sel.getLV_FILELIST();
        // The first pass answers Cancel, so both files must still exist for the second pass, which
        // answers OK.
        for (MsgBoxAnswer answer : new MsgBoxAnswer[] { MsgBoxAnswer.Cancel, MsgBoxAnswer.OK }) {
            assertTrue(new File(root, "a.txt").exists() && new File(root, "b.pdf").exists());
            select(sel, row(lv, "a.txt"), row(lv, "b.pdf"));
            // A delete request on the list asks for confirmation, giving the count of selected
            // rows.
            fire(lv, new NsTableRequestEvent(lv, NsTableRequestEvent.OperationRequest.Delete));
            PvMsgBox box = PvHost.getMsgBoxes().get(0);
            assertEquals("Please confirm to delete 2 file(s)?", box.getText());
            assertEquals("OKCancel", box.getType());
            PvHost.answerMsgBox(box, answer);
        }
        assertFalse(new File(root, "a.txt").exists() || new File(root, "b.pdf").exists());
        assertEquals(Arrays.asList("docs"), names(lv, 1));
    }

    /**
     * Returns the form added last to the root layout, which is the target selector that Move
     * opened.
     */
    static NsdkSelectServerFile lastWindow() {
        List<NsForm> forms = PvHost.getRootWindow().getLayoutContainer().getForms();
        return (NsdkSelectServerFile) forms.get(forms.size() - 1);
    }

    @Test
    public void moveToAnotherFolder() throws Exception {
        new File(root, "old").mkdir();
        new File(root, "c.txt").createNewFile();
        NsdkSelectServerFile sel = open(details().setMultiSelectMode(true), answers);
        INsListView lv = sel.getLV_FILELIST();
        // A file and a folder are moved together.
        select(sel, row(lv, "a.txt"), row(lv, "old"));
        click(sel.getPB_MOVE());
        NsdkSelectServerFile target = lastWindow();
        assertNotSame(sel, target);
        // The target lists folders plus "."; choosing "." leaves OK disabled, while choosing docs
        // enables it.
        assertEquals(set(".", "docs"), new HashSet<String>(names(target.getLV_FILELIST(), 1)));
        select(target, row(target.getLV_FILELIST(), "."));
        assertFalse(target.getPB_OK().isEnabled());
        select(target, row(target.getLV_FILELIST(), "docs"));
        assertTrue(target.getPB_OK().isEnabled());
        click(target.getPB_OK());
        assertTrue(new File(root, "docs/a.txt").isFile() && new File(root, "docs/old").isDirectory());
        // The source list is refreshed and no longer shows the moved entries.
        assertEquals(set("docs", "b.pdf", "c.txt"), new HashSet<String>(names(lv, 1)));

        select(sel, row(lv, "c.txt"));
        click(sel.getPB_MOVE());
        target = lastWindow();
        select(target, row(target.getLV_FILELIST(), "docs"));
        click(target.getPB_OK());
        // A name clash in the target raises a message, and the source file stays where it was.
        assertTrue(PvHost.getMsgBoxes().get(0).getText().startsWith("File already exists in target directory"));
        assertTrue(new File(root, "c.txt").isFile());

        // without a root, the target selector opens the same folder
        NsdkServerFileSelectorDetails d = new NsdkServerFileSelectorDetails();
        d.setInitialPath(root.getPath());
        sel = open(d, answers);
        select(sel, row(sel.getLV_FILELIST(), "c.txt"));
        click(sel.getPB_MOVE());
        // Here the target lists only docs, with no "." entry.
        assertEquals(Arrays.asList("docs"), names(lastWindow().getLV_FILELIST(), 1));
    }

    @Test
    public void sortPutsFoldersFirstThenNames() {
        new File(root, "e").mkdir();
        NsdkSelectServerFile sel = open(details(), answers);
        INsListView lv = sel.getLV_FILELIST();
        // An ascending sort on the name column keeps folders ahead of files, and each group is
        // ordered by name.
        fire(lv, new NsTableSortRequestEvent(lv, 1, NsTableSortRequestEvent.SortOrder.Ascending));
        assertEquals(Arrays.asList("docs", "e", "a.txt", "b.pdf"), names(lv, 1));
    }
}
