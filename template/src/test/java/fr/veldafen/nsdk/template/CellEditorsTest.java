/*
 * Drives the combo and suggest cell editors through entering and leaving edit mode against small
 * in-memory selection models. The tests check the label caption, which of label and editor is
 * visible, the focus, and the index written back to the model. start() runs
 * TemplateTestSupport.startApp before each test, so the main window's layout container exists
 * before a cell is built on it.
 */
package fr.veldafen.nsdk.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fr.veldafen.natjetinternal.application.PvHost;
import fr.veldafen.natjetinternal.control.PvComboBox;
import fr.veldafen.natjetinternal.control.PvSuggestField;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class CellEditorsTest {

    /**
     * The combo test's indexes map onto this list: 1 reads "green" and 2 reads "blue".
     */
    static final List<String> COLOURS = Arrays.asList("red", "green", "blue");

    @Before
    public void start() {
        TemplateTestSupport.startApp();
    }

    @Test
    public void comboCellEditsTheSelectionIndex() throws Exception {
        // The model starts at index 1, which is why the label reads "green" before any edit.
        NsdkComboCell.NsdkComboCellSelection data = new NsdkComboCell.NsdkComboCellSelection(1) {
            public String getText(Integer i) {
                return COLOURS.get(i);
            }

            public int getRowCount() {
                return 3;
            }
        };
        NsdkComboCell cell = new NsdkComboCell(PvHost.getMainWindow().getLayoutContainer(), data);
        PvComboBox combo = (PvComboBox) cell.getCombo();
        assertEquals("green", cell.getLabel().getCaption());
        cell.show();
        assertFalse(combo.isVisible());

        // On entering edit mode the test expects the combo to hold every row's text, select the
        // model's index, show and take focus while the label hides.
        cell.enterCellEditable(0, 0);
        assertEquals(COLOURS, combo.getItems());
        assertEquals(1, combo.getSelected());
        assertFalse(cell.getLabel().isVisible());
        assertTrue(combo.isVisible());
        assertSame(combo, PvHost.getFocused());
        combo.setSelected(2);
        // Leaving with true commits the combo's index: 2 becomes the model's value and the caption
        // "blue".
        cell.exitCellEditable(true);
        assertEquals("blue", cell.getLabel().getCaption());
        assertEquals(Integer.valueOf(2), data.getSelected());
        assertTrue(cell.getLabel().isVisible());
        assertFalse(combo.isVisible());

        cell.enterCellEditable(0, 0);
        combo.setSelected(0);
        // Leaving with false drops the choice of 0, so caption and model stay at "blue" and 2.
        cell.exitCellEditable(false);
        assertEquals("blue", cell.getLabel().getCaption());
        assertEquals(Integer.valueOf(2), data.getSelected());

        // A value that is not a selection model leaves the model and caption unchanged; null
        // clears the caption to "".
        cell.setUserData("other");
        assertEquals("blue", cell.getLabel().getCaption());
        assertSame(data, cell.getUserData());
        cell.setUserData(null);
        assertEquals("", cell.getLabel().getCaption());
    }

    @Test
    public void suggestCellMatchesTheTypedText() throws Exception {
        // The model starts at 0; getText answers "?" for a negative index, the value the model is
        // expected to hold after unmatched text below.
        NsdkSuggestCell.NsdkSuggestCellSelection data = new NsdkSuggestCell.NsdkSuggestCellSelection(0) {
            public String getText(Integer i) {
                return i < 0 ? "?" : Arrays.asList("alpha", "beta").get(i);
            }

            public int getRowCount() {
                return 2;
            }
        };
        NsdkSuggestCell cell = new NsdkSuggestCell(PvHost.getMainWindow().getLayoutContainer(), data);
        PvSuggestField field = (PvSuggestField) cell.getSuggest();
        // Entering edit mode is expected to fill the suggest list with every row's text and the
        // field with the selected row's text, "alpha" for index 0.
        cell.enterCellEditable(1, 0);
        assertEquals(Arrays.asList("alpha", "beta"), field.getSuggestList());
        assertEquals("alpha", field.getText());
        field.setText("beta");
        cell.exitCellEditable(true);
        assertEquals(Integer.valueOf(1), data.getSelected());
        assertEquals("beta", cell.getLabel().getCaption());

        cell.enterCellEditable(1, 0);
        assertEquals("beta", field.getText());
        // "gamma" matches no row text, so the committed index is expected to be -1.
        field.setText("gamma");
        cell.exitCellEditable(true);
        assertEquals(Integer.valueOf(-1), data.getSelected());
    }
}
