/*
 * Displays a cell value as a label and swaps in a combo box while the cell is being edited. The
 * cell's data is an NsdkComboCellEvent held in userData. enterCellEditable lets that object fill
 * the combo, hides the label and focuses the combo. exitCellEditable(validate) then either commits
 * the combo state back to the object and refreshes the label caption from its toString, or
 * cancels, and shows the label again. initFormEvent hides the combo at start, so only the label
 * shows until editing begins.
 */
package fr.veldafen.nsdk.template;

import fr.veldafen.copyright.NsCopyright;
import fr.veldafen.natjet.behavior.INsCellEditable;
import fr.veldafen.natjet.control.INsComboBox;
import fr.veldafen.natjet.event.NsInitFormEvent;
import fr.veldafen.natjet.exception.ENsUnableToRemoveForm;
import fr.veldafen.natjet.window.NsLayoutContainer;
import fr.veldafen.nsdk.template.api.AbstractNsdkComboCell;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**Generated container for ComboCell form
 */
@NsCopyright
public class NsdkComboCell extends AbstractNsdkComboCell implements INsCellEditable {

	final private static Log logger = LogFactory.getLog(NsdkComboCell.class);
	
    /**
     * Stays null until setUserData receives an NsdkComboCellEvent; while null, entering and
     * leaving edit mode only toggles visibility and copies the caption.
     */
    private NsdkComboCellEvent userData; // gestion des donnees

    /** Constructeur.
     * @param parent Parent container of this Container or null if it's root container
     * @throws ENsUnableToRemoveForm 
     */
    public NsdkComboCell(NsLayoutContainer parent, Object initUserData) throws ENsUnableToRemoveForm {
        super(parent, initUserData);
    }

    public Object getUserData(){
        return this.userData;
    }

    public void setUserData(Object data){
        // An event object is stored and its text becomes the caption; null clears the caption but
        // keeps any earlier userData; any other type is ignored entirely.
        if (data instanceof NsdkComboCellEvent) {
            this.userData = (NsdkComboCellEvent) data;
            Label.setCaption(this.userData.toString());
        }
        else if (data == null ) {
            Label.setCaption("");
        }
    }

    public void enterCellEditable(int column, int row) {
        if (this.userData != null) {
            // The combo is filled before the caption is copied into it below, so the value is set
            // on an already populated list.
            this.userData.enterCellEdition(Combo);
        }
        logger.debug("ComboCell.enterCellEditable col="+column+" row="+row);
        Label.setVisible(false);
        Combo.setValue(Label.getCaption());
        Combo.setVisible(true);
        Combo.forceFocus();
    }

    public void exitCellEditable(boolean validate) {
        logger.debug("ComboCell.exitCellEditable validate="+validate);
        if (this.userData != null) {
            // On validate the caption is rebuilt from the updated object; on cancel the label
            // keeps its previous caption.
            if (validate) {
                this.userData.exitCellEdition(Combo);
                Label.setCaption(this.userData.toString());
            }
            else {
                this.userData.cancelCellEdition(Combo);
            }
        }
        Combo.setVisible(false);
        Label.setVisible(true);
    }

    /**
     * Evenement de lancement du formulaire
     * @param event
     */
    @Override
    public void initFormEvent(NsInitFormEvent event){
    	Combo.setVisible(false);
    }

    /**
     * Implemenation par défaut de l'evenement de gestion des données
     * d'une colonne Edit de type ComboSelection
     * Cette classe gère un simple index de selection
     */
    abstract public static class NsdkComboCellSelection implements NsdkComboCellEvent {

        private Integer selection;

        public NsdkComboCellSelection(Integer selection) {
            this.selection = selection;
        }

        @Override
        public void enterCellEdition(INsComboBox combo) {
            // Clearing first keeps repeated edits from piling up items; rows are appended in
            // order, so item i matches getText(i), e.g. 3 rows give items 0, 1, 2.
            combo.deleteAll();
            for (int i=0 ; i < getRowCount() ; i++) {
                combo.insertAtEnd(getText(i));
            }
            combo.setSelected(selection);
        }

        @Override
        public void exitCellEdition(INsComboBox combo) {
            // The combo's selected value is cast to Integer and becomes the index that toString
            // and getSelected report.
            this.selection = (Integer)combo.getSelected();
        }

        @Override
        public void cancelCellEdition(INsComboBox combo) {
            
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

    public static interface NsdkComboCellEvent extends Serializable {

        void enterCellEdition(INsComboBox combo);

        void exitCellEdition(INsComboBox combo);

        void cancelCellEdition(INsComboBox combo);
    }
}
