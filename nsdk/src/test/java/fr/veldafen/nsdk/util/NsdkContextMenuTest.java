/*
 * Checks that the EnableContextMenu custom property decides whether the form disables the context
 * menu, both per component and for the pane as a whole, and that the pane's listener for it is
 * registered only once.
 */
package fr.veldafen.nsdk.util;

import static fr.veldafen.nsdk.TestSupport.*;
import static org.junit.Assert.*;

import fr.veldafen.natjetinternal.behavior.IPvGuiElement;
import fr.veldafen.natjetinternal.window.PvFactoryForm;
import fr.veldafen.nsdk.window.NsdkPane;

import java.util.Map;

import org.junit.Test;

public class NsdkContextMenuTest {

    public static class MenuPane extends NsdkPane {
        @Override
        protected Map<String, Object> loadProperties() {
            return paneProps("MenuPane", "Menus", 200, 100);
        }

        @Override
        protected void buildAllComponents() {
            // The values run null, false, "false", "true", true for labels C0 to C4; the test
            // expects the first three to disable the menu and the two true values to enable it.
            Object[] values = { null, false, "false", "true", true };
            for (int i = 0; i < values.length; i++) {
                ((IPvGuiElement) addComponent(null, props("Name", "C" + i), "Label")).setCustomProperty("EnableContextMenu", values[i]);
            }
        }
    }

    @Test
    public void contextMenuFollowsEnableContextMenu() {
        startApp();
        MenuPane pane = open(MenuPane.class);
        PvFactoryForm form = pane.getFactoryForm();
        for (int i = 0; i < 5; i++) {
            assertEquals("C" + i, i < 3, form.isContextMenuDisabled(pane.getComponent("C" + i)));
        }
        pane.setCustomProperty("EnableContextMenu", true);
        assertFalse(form.isContextMenuDisabledForForm());
        pane.setCustomProperty("EnableContextMenu", false);
        assertTrue(form.isContextMenuDisabledForForm());
    }

    @Test
    public void paneListenerRegisteredOnce() {
        startApp();
        MenuPane pane = open(MenuPane.class);
        // A second call on a pane that is already open must not add another
        // NsdkEnableContextMenuListener.
        NsdkContextMenu.manageContextMenuForComponents(pane);
        assertEquals(1, pane.getFireableListeners().stream()
                .filter(l -> l.getFireableListener() instanceof NsdkContextMenu.NsdkEnableContextMenuListener).count());
    }
}
