/*
 * Checks that a picture button adapter keeps the state of each kind it has been when PvHost.mutate
 * switches it between ToggleButton and MenuButton. It also checks that as a PushButton it ignores
 * toggle and menu calls and answers defaults.
 */
package fr.veldafen.nsdk.adapter;

import static fr.veldafen.nsdk.TestSupport.*;
import static org.junit.Assert.*;

import fr.veldafen.natjet.behavior.INsMenuElementModel;
import fr.veldafen.natjet.control.INsMenuButton;
import fr.veldafen.natjet.control.INsPushButton;
import fr.veldafen.natjetinternal.application.PvHost;
import fr.veldafen.nsdk.util.NsdkColorTest;
import fr.veldafen.tools.layout.Position;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class NsdkPictureButtonAdapterTest {

    /**
     * Owning pane, recreated with a fresh application before each test.
     */
    NsdkColorTest.ColorPane pane;

    @Before
    public void setUp() {
        startApp();
        pane = open(NsdkColorTest.ColorPane.class);
    }

    @Test
    public void mutationKeepsToggleAndMenuState() {
        NsdkPictureButtonAdapter button = new NsdkPictureButtonAdapter(pane, null, props("Name", "PIC", "Checked", true, "CheckedValue", "Y"), "ToggleButton");
        // Before any menu setting is made, the menu button reads Open type, one column and the
        // arrow on the right.
        PvHost.mutate(button, "MenuButton");
        assertEquals(INsMenuButton.MenuType.Open, button.getMenuType());
        assertEquals(1, button.getMenuColumns());
        assertEquals(Position.Right, button.getArrowPosition());
        INsMenuElementModel a = new INsMenuElementModel() {}, b = new INsMenuElementModel() {};
        button.attachMenuElement(a);
        button.attachMenuElement(b);
        // Going back to toggle and then to menu again must keep the checked state, its "Y" value
        // and both attached elements in order.
        PvHost.mutate(button, "ToggleButton");
        assertTrue(button.isChecked());
        assertEquals("Y", button.getCheckedValue());
        PvHost.mutate(button, "MenuButton");
        assertEquals(Arrays.asList(a, b), button.getMenuContent());
        assertEquals(INsPushButton.PushButtonType.Button, button.getPushButtonType());
    }

    @Test
    public void pushButtonBaseAnswersDefaults() {
        NsdkPictureButtonAdapter button = new NsdkPictureButtonAdapter(pane, null, props("Name", "PIC"), "PushButton");
        button.setChecked(true);
        button.attachMenuElement(new INsMenuElementModel() {});
        // The setChecked and attachMenuElement calls above leave a push button unchanged.
        assertFalse(button.isChecked());
        assertNull(button.getCheckedValue());
        assertNull(button.getMenuType());
        assertEquals(0, button.getMenuColumns());
        assertTrue(button.getMenuContent().isEmpty());
        // Each getMenuContent call returns a new list, so editing the result cannot change the
        // button.
        assertNotSame(button.getMenuContent(), button.getMenuContent());
        assertNull(button.saveMenuContent());
    }
}
