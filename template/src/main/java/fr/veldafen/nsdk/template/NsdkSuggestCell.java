/*
 * Displays a cell value as a label and swaps in a suggest text field while the cell is being
 * edited. The cell's data is an NsdkSuggestCellEvent held in userData. enterCellEditable lets that
 * object load the suggestion list and text, hides the label and focuses the field.
 * exitCellEditable(validate) then either commits the typed text back to the object and refreshes
 * the caption, or cancels. The bundled NsdkSuggestCellSelection maps free text back to a row index
 * by exact match against the list it built on entry.
 */
package fr.veldafen.nsdk.template;

import fr.veldafen.copyright.NsCopyright;
import fr.veldafen.natjet.behavior.INsCellEditable;
import fr.veldafen.natjet.control.INsSuggestField;
import fr.veldafen.natjet.event.NsInitFormEvent;
import fr.veldafen.natjet.exception.ENsUnableToRemoveForm;
import fr.veldafen.natjet.window.NsLayoutContainer;
import fr.veldafen.nsdk.template.api.AbstractNsdkSuggestCell;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**Generated container for SuggestCell form
 */
@NsCopyright
public class NsdkSuggestCell extends AbstractNsdkSuggestCell implements INsCellEditable {

	final private static Log logger = LogFactory.getLog(NsdkSuggestCell.class);
	
    /**
     * Stays null until setUserData receives an NsdkSuggestCellEvent; while null, editing only
     * toggles visibility and copies the caption.
     */
    private NsdkSuggestCellEvent userData; // gestion des donnees

    /** Constructeur.
     * @param parent Parent container of this Container or null if it's root container
     * @throws ENsUnableToRemoveForm 
     */
    public NsdkSuggestCell(NsLayoutContainer parent, Object initUserData) throws ENsUnableToRemoveForm {
        super(parent, initUserData);
    }

    public Object getUserData(){
        return this.userData;
    }

    public void setUserData(Object data){
        // An event object is stored and its text becomes the caption; null clears the caption but
        // keeps any earlier userData; other types are ignored.
        if (data instanceof NsdkSuggestCellEvent) {
            this.userData = (NsdkSuggestCellEvent) data;
            Label.setCaption(this.userData.toString());
        }
        else if (data == null ) {
            Label.setCaption("");
        }
    }

    public void enterCellEditable(int column, int row) {
        if (this.userData != null) {
            this.userData.enterCellEdition(Suggest);
        }
        logger.debug("SuggestCell.enterCellEditable col="+column+" row="+row);
        Label.setVisible(false);
        // This runs after the event object has set the field's text, so the label caption is what
        // the field finally shows.
        Suggest.setText(Label.getCaption());
        Suggest.setVisible(true);
        Suggest.forceFocus();
    }

    public void exitCellEditable(boolean validate) {
        logger.debug("SuggestCell.exitCellEditable validate="+validate);
        if (this.userData != null) {
            // Validate commits the typed text and rebuilds the caption from the object; cancel
            // leaves the old caption.
            if (validate) {
                this.userData.exitCellEdition(Suggest);
                Label.setCaption(this.userData.toString());
            }
            else {
                this.userData.cancelCellEdition(Suggest);
            }
        }
        Suggest.setVisible(false);
        Label.setVisible(true);
    }

    /**
     * Evenement de lancement du formulaire
     * @param event
     */
    @Override
    public void initFormEvent(NsInitFormEvent event){
    	Suggest.setVisible(false);
    }

    /**
     * Implemenation par défaut de l'evenement de gestion des données
     * d'une colonne Edit de type SuggestSelection
     * Cette classe gère un simple index de selection
     */
    abstract public static class NsdkSuggestCellSelection implements NsdkSuggestCellEvent {

        private Integer selection;
        
        /**
         * Rebuilt on every edit entry; exitCellEdition looks up typed text in it, so it must match
         * the rows shown.
         */
        private ArrayList<String> suggestList = null;

        public NsdkSuggestCellSelection(Integer selection) {
            this.selection = selection;
            this.suggestList = new ArrayList<String>();
        }

        @Override
        public void enterCellEdition(INsSuggestField suggestField) {
        	this.suggestList.clear();
            for (int i=0 ; i < getRowCount() ; i++) {
                this.suggestList.add(getText(i));
            }
            suggestField.setSuggestList(this.suggestList);
            // Out-of-range indexes give an empty field, e.g. with 3 rows a selection of 5 or -1
            // shows "".
            if ( selection >= 0 && selection < getRowCount()) {
                suggestField.setText(this.suggestList.get(selection));
            }
            else {
                suggestField.setText("");
            }
        }

        @Override
        public void exitCellEdition(INsSuggestField suggestField) {
            // Uses an exact, first-occurrence text match; text not in the list stores -1, e.g.
            // typing "abc" when no row reads "abc".
            this.selection = this.suggestList.indexOf(suggestField.getText());
        }

        @Override
        public void cancelCellEdition(INsSuggestField suggestField) {
            
        }

        @Override
        public String toString() {
            // Supplies the label caption through the abstract getText, using the current selection
            // index.
            return getText(selection);
        }

        /**
         * Retourne l'index de la selection éffectué par l'utilisateur
         */
        public Integer getSelected() {
            return selection;
        }
        
        abstract public String getText(Integer index);

        abstract public int getRowCount();
    };

    public static interface NsdkSuggestCellEvent extends Serializable {

        void enterCellEdition(INsSuggestField suggestField);

        void exitCellEdition(INsSuggestField suggestField);

        void cancelCellEdition(INsSuggestField suggestField);
    }
}
