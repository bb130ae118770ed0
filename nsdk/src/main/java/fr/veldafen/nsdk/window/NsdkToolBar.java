/*
 * Hosts one toolbar control that fills a content pane and passes item editing, height and listener
 * changes on to it. The toolbar is created only in internalEndBuildWindow, so the item, height and
 * listener methods rely on that having run first; until then the toolbar field is null. Deletions
 * by model or id go through indexOf and are skipped when it returns -1. The preferred height is
 * read and written on the toolbar's base component, cast to IPvToolbar.
 */
package fr.veldafen.nsdk.window;

import fr.veldafen.copyright.NsCopyright;
import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.control.INsToolbar;
import fr.veldafen.natjet.control.INsToolbarItemModel;
import fr.veldafen.natjet.event.INsFireableListener;
import fr.veldafen.natjet.event.NsEvent;
import fr.veldafen.natjet.event.NsExecutedEvent;
import fr.veldafen.natjet.exception.ENsUnableToRemoveForm;
import fr.veldafen.natjet.window.INsAlignable;
import fr.veldafen.natjet.window.NsContentPane;
import fr.veldafen.natjet.window.NsLayoutContainer;
import fr.veldafen.natjetinternal.control.IPvToolbar;
import fr.veldafen.natjetinternal.event.PvFireable;
import fr.veldafen.natjetinternal.util.PvPropertiesMapFactory;
import fr.veldafen.nsdk.application.NsdkAppInstance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class representing a graphical component that allow to implement a toolbar to the uXD.
 */
@NsCopyright
public class NsdkToolBar extends NsContentPane {

    private INsToolbar toolbar;

    public NsdkToolBar(NsLayoutContainer InParent, Object InUserData) throws ENsUnableToRemoveForm {
        super(InParent, InUserData);
        // The pane's focus order uses the application-wide default algorithm rather than one of
        // its own.
        setOrderAlgorithm(NsdkAppInstance.getDefaultFocusChainAlgorithm());
    }

    /**
     * Return a {@code Map<String,Object>}, which will contain these properties for the current class and all super class
     * @return Map  The map in which will be added the properties
     */
    @Override
    protected Map<String,Object> loadProperties() {
        Map<String,Object> properties = super.loadProperties();

        // Both axes default to FillNoScroll so the pane stretches over its parent without
        // scrollbars; the SWT stack layout is switched off for this pane.
        PvPropertiesMapFactory.setCompProperty(properties, INsAlignable.properties.HorizontalAlignment, INsAlignable.AlignmentValues.FillNoScroll);
        PvPropertiesMapFactory.setCompProperty(properties, INsAlignable.properties.VerticalAlignment,   INsAlignable.AlignmentValues.FillNoScroll);

        PvPropertiesMapFactory.setCompProperty(properties, NsContentPane.privateProperties.SWTStackLayout, false);

        return properties;
    }

    @Override
    public void internalEndBuildWindow() {
        super.internalEndBuildWindow();

        // Alignment is set again once the window is built, in addition to the defaults from
        // loadProperties.
        setHorizontalAlignment(INsAlignable.AlignmentValues.FillNoScroll);
        setVerticalAlignment(INsAlignable.AlignmentValues.FillNoScroll);
        // The toolbar is added as a dynamic component at 0,0 under the name "_Toolbar", and the
        // result is cast to INsToolbar.
        toolbar = (INsToolbar) addDynamicComponent(null, "Toolbar", 0, 0, "_Toolbar");
        toolbar.setStyleName("Wide");
        // Anchoring both ends with zero offsets on each side keeps the toolbar stretched over the
        // whole pane when it is resized.
        toolbar.setHorizontalAnchor(INsComponent.EnhancedAnchorType.BeginFixedAndEndFixed);
        toolbar.setVerticalAnchor(INsComponent.EnhancedAnchorType.BeginFixedAndEndFixed);
        toolbar.setX(0);
        toolbar.setXEnd(0);
        toolbar.setY(0);
        toolbar.setYEnd(0);

        // The listener is registered for executed events only, and setFireableListeners removes it
        // along with every other listener.
        toolbar.addFireableListener(NsExecutedEvent.class, new ToolbarItemListener());
    }

    public Object getUserData() {
        return null;
    }

    public void setUserData(Object userData) {
    }

    private static class ToolbarItemListener implements INsFireableListener, Serializable {

        @Override
        public void triggerEvent(NsEvent e) {
            if (e instanceof NsExecutedEvent) {

            }
        }
    }

    public void deleteAll() {
        toolbar.deleteAll();
    }

    public void insertAtEnd(INsToolbarItemModel data) {
        toolbar.insertAtEnd(data);
    }

    public void insert(int Index, INsToolbarItemModel data) {
        toolbar.insert(Index, data);
    }

    /**
     * A null model is ignored; otherwise the item is looked up and removed by its id.
     */
    public void delete(INsToolbarItemModel data) {
        if (data == null) {
            return;
        }
        delete(data.getId());
    }

    /**
     * An id the toolbar does not contain makes indexOf return -1, and nothing is deleted.
     */
    public void delete(String Id) {
        int i = toolbar.indexOf(Id);
        if (i != -1) {
            toolbar.deleteAt(i);
        }
    }

    /**
     * The -1 guard matches indexOf's not-found result, so deleteAt(indexOf(id)) does nothing for
     * an absent id.
     */
    public void deleteAt(int Index) {
        if (Index != -1) {
            toolbar.deleteAt(Index);
        }
    }

    public int indexOf(String Id) {
        return toolbar.indexOf(Id);
    }

    /**
     * The height lives on the base component, which is cast to IPvToolbar to reach it.
     */
    public void setPreferredHeight(int height) {               // update preferred height
        ((IPvToolbar) toolbar.getBaseComponent()).setPreferredHeight(height);
    }

    public int getPreferredHeight() {
        return ((IPvToolbar) toolbar.getBaseComponent()).getPreferredHeight();
    }

    public void setFireableListeners(List<INsFireableListener> listeners) { // replace all fireable listeners with the given ones
        // The current listeners are copied first so that removing them does not change the list
        // being walked; listeners of any event type are removed.
        List<PvFireable.PvFireableListener<? extends NsEvent, ? extends NsEvent>> oldListeners = new ArrayList<>(toolbar.getBaseComponent().getFireableListeners());
        for(PvFireable.PvFireableListener listener: oldListeners){
            toolbar.removeFireableListener(listener.getEvent(), listener.getFireableListener());
        }
        // Each new listener is registered for NsExecutedEvent only, whatever events the removed
        // ones handled.
        for (INsFireableListener listener : listeners) {
            toolbar.addFireableListener(NsExecutedEvent.class, listener);
        }
    }
}
