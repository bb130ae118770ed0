package fr.veldafen.nsdk.template.api;

import fr.veldafen.natjet.control.INsLabel;
import fr.veldafen.natjet.control.INsListView;
import fr.veldafen.natjet.control.INsPushButton;
import fr.veldafen.natjet.control.INsTableHeaderModel;
import fr.veldafen.natjet.control.INsTextField;
import fr.veldafen.natjet.control.NsDefaultListViewHeaderModel;
import fr.veldafen.natjet.event.INsFormFireableListener;
import fr.veldafen.natjet.event.NsClosedFormEvent;
import fr.veldafen.natjet.event.NsExecutedEvent;
import fr.veldafen.natjet.event.NsGotFocusEvent;
import fr.veldafen.natjet.event.NsInitFormEvent;
import fr.veldafen.natjet.event.NsLostFocusEvent;
import fr.veldafen.natjet.event.NsSelectedEvent;
import fr.veldafen.natjet.event.NsTableCellActionEvent;
import fr.veldafen.natjet.event.NsTableCellEditEvent;
import fr.veldafen.natjet.event.NsTableRequestEvent;
import fr.veldafen.natjet.event.NsTableSortRequestEvent;
import fr.veldafen.natjet.window.NsLayoutContainer;
import fr.veldafen.natjet.window.NsWindowPane;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Modal 600 by 450 file selection window. Children are created lazily by their getters, and the
 * subclass supplies every event handler.
 */
public abstract class AbstractNsdkSelectServerFile extends NsWindowPane {

    // * -----------------------------
    // * -- Composants du container --
    // * -----------------------------

    protected INsPushButton PB_CANCEL;

    protected INsPushButton PB_OK;

    protected INsPushButton PB_PARENT;

    protected INsListView LV_FILELIST;

    protected INsTextField TF_FILENAME;

    protected INsPushButton PB_NEWDIR;

    protected INsLabel LB_NEWDIR;

    protected INsPushButton PB_MOVE;

    /**
     * Constructeur.
     * @param parent Parent container of this Container or null if it's root container
     */
    public AbstractNsdkSelectServerFile(NsLayoutContainer parent, Object initUserData) {
        super(parent, initUserData);
    }

    /**
     * Each event flag set to true here and on the children has a matching abstract handler below.
     * Keep flags and handlers in step.
     */
    protected Map<String, Object> loadProperties() {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("ClientWidth", 600);
        properties.put("ClosedFormEvent", true);
        properties.put("StyleName", "SelectServerFile");
        properties.put("ClientHeight", 450);
        properties.put("Name", "NsdkSelectServerFile");
        // Modal, so it takes input ahead of its parent while open.
        properties.put("Modal", true);
        properties.put("Caption", "Select File");
        properties.put("InitFormEvent", true);
        return properties;
    }

    /**
     * Retourne le composant PB_CANCEL et le cree avec des proprietes
     * definies dans les constantes si il n'existe pas.
     */
    public INsPushButton getPB_CANCEL() {
        // Created once. Later calls return the same button.
        if (PB_CANCEL == null) {
            PB_CANCEL = (INsPushButton) addComponent(null, PB_CANCEL_LoadProperties(), "PushButton");
        }
        return PB_CANCEL;
    }

    protected Map<String, Object> PB_CANCEL_LoadProperties() {
        Map<String, Object> properties = new HashMap<String, Object>();
        // PB_CANCEL and PB_OK share EndFixed anchors and YEnd 9, so they sit on one row. Only XEnd
        // separates them: 22 here and 152 for PB_OK.
        properties.put("HorizontalAnchor", "EndFixed");
        properties.put("StyleName", "SelectServerFileCancel");
        properties.put("OffsetWidth", 112);
        properties.put("Name", "PB_CANCEL");
        properties.put("XEnd", 22);
        properties.put("VerticalAnchor", "EndFixed");
        properties.put("YEnd", 9);
        properties.put("Width", 100);
        properties.put("Caption", "Cancel");
        properties.put("ExecutedEvent", true);
        return properties;
    }

    /**
     * Retourne le composant PB_OK et le cree avec des proprietes
     * definies dans les constantes si il n'existe pas.
     */
    public INsPushButton getPB_OK() {
        if (PB_OK == null) {
            PB_OK = (INsPushButton) addComponent(null, PB_OK_LoadProperties(), "PushButton");
        }
        return PB_OK;
    }

    protected Map<String, Object> PB_OK_LoadProperties() {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("HorizontalAnchor", "EndFixed");
        properties.put("StyleName", "SelectServerFileOk");
        properties.put("OffsetWidth", 112);
        properties.put("Name", "PB_OK");
        // A difference of 130 from PB_CANCEL's XEnd of 22. It must change if either button's width
        // changes.
        properties.put("XEnd", 152);
        properties.put("VerticalAnchor", "EndFixed");
        properties.put("YEnd", 9);
        properties.put("Width", 100);
        properties.put("Caption", "Select");
        properties.put("ExecutedEvent", true);
        return properties;
    }

    /**
     * Retourne le composant PB_PARENT et le cree avec des proprietes
     * definies dans les constantes si il n'existe pas.
     */
    public INsPushButton getPB_PARENT() {
        if (PB_PARENT == null) {
            PB_PARENT = (INsPushButton) addComponent(null, PB_PARENT_LoadProperties(), "PushButton");
        }
        return PB_PARENT;
    }

    protected Map<String, Object> PB_PARENT_LoadProperties() {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("StyleName", "SelectServerFileParent");
        properties.put("OffsetWidth", 112);
        // PB_PARENT uses X and Y with no anchors, unlike the two end-anchored buttons.
        properties.put("X", 20);
        properties.put("Name", "PB_PARENT");
        properties.put("Y", 12);
        properties.put("Width", 100);
        properties.put("Caption", "Parent Directory");
        properties.put("ExecutedEvent", true);
        return properties;
    }

    /**
     * Retourne le composant LV_FILELIST et le cree avec des proprietes
     * definies dans les constantes si il n'existe pas.
     */
    public INsListView getLV_FILELIST() {
        if (LV_FILELIST == null) {
            LV_FILELIST = (INsListView) addComponent(null, LV_FILELIST_LoadProperties(), "ListView");
        }
        return LV_FILELIST;
    }

    /**
     * Column order matters to cell events: index 0 is a 20 wide image column, and index 1 is the
     * sortable, editable "Directory" text column.
     */
    protected ArrayList<INsTableHeaderModel> LV_FILELIST_LoadHeadersList() {
        ArrayList<INsTableHeaderModel> items = new ArrayList<INsTableHeaderModel>();
        Map<String, Object> item0_properties = new HashMap<String, Object>();
        // Column 0 takes no action, no sort and no edit. It only displays an image.
        item0_properties.put("Action", false);
        item0_properties.put("Alignment", "Default");
        item0_properties.put("Type", "Image");
        item0_properties.put("Sortable", false);
        item0_properties.put("Filterable", false);
        item0_properties.put("EditionMode", "None");
        item0_properties.put("Title", "");
        item0_properties.put("Width", 20);
        items.add(new NsDefaultListViewHeaderModel(item0_properties));
        Map<String, Object> item1_properties = new HashMap<String, Object>();
        // Only column 1 raises cell actions and in-place edits, which reach
        // LV_FILELIST_TableCellActionEvent and LV_FILELIST_TableCellEditEvent.
        item1_properties.put("Action", true);
        item1_properties.put("Alignment", "Left");
        item1_properties.put("Type", "Text");
        item1_properties.put("Sortable", true);
        item1_properties.put("Filterable", false);
        item1_properties.put("EditionMode", "EditInPlace");
        item1_properties.put("Title", "Directory");
        item1_properties.put("Width", 100);
        items.add(new NsDefaultListViewHeaderModel(item1_properties));
        return items;
    }

    /**
     * Holds no members.
     */
    public static class LV_FILELIST_Ids {
    }

    protected Map<String, Object> LV_FILELIST_LoadProperties() {
        Map<String, Object> properties = new HashMap<String, Object>();
        // A new header list is built on each call, so every call gets fresh header models.
        properties.put("HeadersList", LV_FILELIST_LoadHeadersList());
        properties.put("TableCellEditEvent", true);
        properties.put("ColumnSeparatorsVisible", false);
        properties.put("XEnd", 23);
        // Anchored on both edges both ways, so the list stretches with the window, keeping X 20 /
        // Y 57 and XEnd 23 / YEnd 85.
        properties.put("VerticalAnchor", "BeginFixedAndEndFixed");
        properties.put("YEnd", 85);
        // Left false, so no changed-cell handler is declared. Turning it on needs a matching
        // handler.
        properties.put("TableCellChangedEvent", false);
        properties.put("ExecutedEvent", true);
        properties.put("HorizontalAnchor", "BeginFixedAndEndFixed");
        properties.put("RowSeparatorsVisible", false);
        properties.put("TableCellActionEvent", true);
        properties.put("StyleName", "SelectServerFile");
        properties.put("TableRequestEvent", true);
        properties.put("X", 20);
        properties.put("Name", "LV_FILELIST");
        properties.put("Y", 57);
        properties.put("SelectedEvent", true);
        properties.put("TableSortRequestEvent", true);
        return properties;
    }

    /**
     * Retourne le composant TF_FILENAME et le cree avec des proprietes
     * definies dans les constantes si il n'existe pas.
     */
    public INsTextField getTF_FILENAME() {
        // Created once. Later calls return the same field.
        if (TF_FILENAME == null) {
            TF_FILENAME = (INsTextField) addComponent(null, TF_FILENAME_LoadProperties(), "TextField");
        }
        return TF_FILENAME;
    }

    protected Map<String, Object> TF_FILENAME_LoadProperties() {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("HorizontalAnchor", "BeginFixedAndEndFixed");
        // Focus events are enabled and must stay matched with the TF_FILENAME focus handlers.
        properties.put("GotFocusEvent", true);
        properties.put("LostFocusEvent", true);
        properties.put("StyleName", "SelectServerFile");
        properties.put("X", 20);
        properties.put("Name", "TF_FILENAME");
        properties.put("XEnd", 20);
        properties.put("VerticalAnchor", "EndFixed");
        // YEnd 51 keeps the field above the button row at YEnd 9.
        properties.put("YEnd", 51);
        properties.put("ExecutedEvent", true);
        return properties;
    }

    /**
     * Retourne le composant PB_NEWDIR et le cree avec des proprietes
     * definies dans les constantes si il n'existe pas.
     */
    public INsPushButton getPB_NEWDIR() {
        // Created once. Later calls return the same button.
        if (PB_NEWDIR == null) {
            PB_NEWDIR = (INsPushButton) addComponent(null, PB_NEWDIR_LoadProperties(), "PushButton");
        }
        return PB_NEWDIR;
    }

    protected Map<String, Object> PB_NEWDIR_LoadProperties() {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("HorizontalAnchor", "EndFixed");
        properties.put("StyleName", "SelectServerFileNewDir");
        properties.put("Name", "PB_NEWDIR");
        properties.put("Y", 12);
        properties.put("XEnd", 25);
        properties.put("Caption", "New Directory");
        properties.put("ExecutedEvent", true);
        return properties;
    }

    /**
     * Retourne le composant LB_NEWDIR et le cree avec des proprietes
     * definies dans les constantes si il n'existe pas.
     */
    public INsLabel getLB_NEWDIR() {
        if (LB_NEWDIR == null) {
            LB_NEWDIR = (INsLabel) addComponent(null, LB_NEWDIR_LoadProperties(), "Label");
        }
        return LB_NEWDIR;
    }

    protected Map<String, Object> LB_NEWDIR_LoadProperties() {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("StyleName", "SelectServerFile");
        // Hidden when created. Nothing here shows it, and it has no events.
        properties.put("Visible", false);
        properties.put("X", 188);
        properties.put("Name", "LB_NEWDIR");
        properties.put("Y", 19);
        properties.put("Width", 77);
        properties.put("Caption", "New Directory");
        return properties;
    }

    /**
     * Retourne le composant PB_MOVE et le cree avec des proprietes
     * definies dans les constantes si il n'existe pas.
     */
    public INsPushButton getPB_MOVE() {
        // Created once. Later calls return the same button.
        if (PB_MOVE == null) {
            PB_MOVE = (INsPushButton) addComponent(null, PB_MOVE_LoadProperties(), "PushButton");
        }
        return PB_MOVE;
    }

    protected Map<String, Object> PB_MOVE_LoadProperties() {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("HorizontalAnchor", "EndFixed");
        properties.put("StyleName", "SelectServerFileMove");
        properties.put("Name", "PB_MOVE");
        properties.put("Y", 12);
        // XEnd 154 against PB_NEWDIR's 25 on the same Y of 12 places both buttons on the top row.
        properties.put("XEnd", 154);
        properties.put("Caption", "Move Files/Dir");
        properties.put("ExecutedEvent", true);
        return properties;
    }

    /**
     * Create and add to this container design time components.
     * Do not call it in constructor of this container.
     */
    protected void buildAllComponents() {
        // The isNowInitialized guard keeps a repeated call from adding the eight components twice.
        if (!isNowInitialized()) {
            // Composants design
            getPB_CANCEL();
            getPB_OK();
            getPB_PARENT();
            getLV_FILELIST();
            getTF_FILENAME();
            getPB_NEWDIR();
            getLB_NEWDIR();
            getPB_MOVE();
        }
    }

    /**
     * Create and add to this container design time data objects.
     * Do not call it in constructor of this container.
     */
    protected void buildAllDataObjects() {
        // The guard registers the close listener only once. A second registration would reset the
        // list twice per close.
        if (!isNowInitialized()) {
            // Evenement
            addFireableListener(NsClosedFormEvent.class, new DataObjectUnregisterClosedForm());
        }
    }

    /**
     * Call when this is closed
     */
    public abstract void closedFormEvent(NsClosedFormEvent event);

    /**
     * Call when this is first show on screen 
     */
    public abstract void initFormEvent(NsInitFormEvent event);

    /**
     * Call when PB_CANCEL is executed.
     */
    public abstract void PB_CANCEL_ExecutedEvent(NsExecutedEvent event);

    /**
     * Call when PB_OK is executed.
     */
    public abstract void PB_OK_ExecutedEvent(NsExecutedEvent event);

    /**
     * Call when PB_PARENT is executed.
     */
    public abstract void PB_PARENT_ExecutedEvent(NsExecutedEvent event);

    /**
     * Call when a cell of LV_FILELIST is edited
     */
    public abstract void LV_FILELIST_TableCellEditEvent(NsTableCellEditEvent event);

    /**
     * Call when LV_FILELIST is executed.
     */
    public abstract void LV_FILELIST_ExecutedEvent(NsExecutedEvent event);

    /**
     * Call when an action is triggered on a cell of LV_FILELIST
     */
    public abstract void LV_FILELIST_TableCellActionEvent(NsTableCellActionEvent event);

    /**
     * Call when this request for some values 
     */
    public abstract void LV_FILELIST_TableRequestEvent(NsTableRequestEvent event);

    /**
     * Call when this changed selected value 
     */
    public abstract void LV_FILELIST_SelectedEvent(NsSelectedEvent event);

    /**
     * Call when this sort column 
     */
    public abstract void LV_FILELIST_TableSortRequestEvent(NsTableSortRequestEvent event);

    /**
     * Call when this got focus.
     */
    public abstract void TF_FILENAME_GotFocusEvent(NsGotFocusEvent event);

    /**
     * Call when this lost focus.
     */
    public abstract void TF_FILENAME_LostFocusEvent(NsLostFocusEvent event);

    /**
     * Call when TF_FILENAME is executed.
     */
    public abstract void TF_FILENAME_ExecutedEvent(NsExecutedEvent event);

    /**
     * Call when PB_NEWDIR is executed.
     */
    public abstract void PB_NEWDIR_ExecutedEvent(NsExecutedEvent event);

    /**
     * Call when PB_MOVE is executed.
     */
    public abstract void PB_MOVE_ExecutedEvent(NsExecutedEvent event);

    /**
     * Runs on every close of the form, alongside closedFormEvent.
     */
    private class DataObjectUnregisterClosedForm implements INsFormFireableListener<NsClosedFormEvent> {

        @Override
        public void triggerEvent(NsClosedFormEvent e) {
            // The list exists only once its getter has run, so a close before creation skips the
            // reset.
            if (LV_FILELIST != null) {
                LV_FILELIST.reset();
            }
        }
    }
}
