/*
 * Exercises NsdkColor: the palette and its reverse lookup, the user-defined slots, the
 * NsdkColor-prefixed custom properties that colour a pane, a component and an adapter's base
 * component, and the designer-side conversion in a separate class loader. setUp opens ColorPane in
 * a started app and keeps its push button PB as the usual target of set.
 */
package fr.veldafen.nsdk.util;

import static fr.veldafen.nsdk.TestSupport.*;
import static org.junit.Assert.*;

import fr.veldafen.natjet.adapter.NsAdapter;
import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.util.NsColor;
import fr.veldafen.natjet.window.NsPane;
import fr.veldafen.natjetinternal.behavior.IPvGuiElement;
import fr.veldafen.natjetinternal.control.PvPushButton;
import fr.veldafen.nsdk.window.NsdkPane;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class NsdkColorTest {

    static final NsColor NAVY = new NsColor(0, 0, 128);

    public static class ColorPane extends NsdkPane {
        @Override
        protected Map<String, Object> loadProperties() {
            return paneProps("ColorPane", "Colors", 200, 100);
        }

        @Override
        protected void buildAllComponents() {
            addComponent(null, props("Name", "PB"), "PushButton");
        }
    }

    /** An adapter with a colour setter its base lacks. */
    public static class Probe extends NsAdapter {
        public NsColor frame;

        public Probe(NsPane pane) {
            super(new PvPushButton(pane, props("Name", "P")), pane, null);
        }

        public void setFrame(NsColor color) {
            frame = color;
        }
    }

    ColorPane pane;
    INsComponent pb;

    @Before
    public void setUp() {
        startApp();
        pane = open(ColorPane.class);
        pb = pane.getComponent("PB");
    }

    /**
     * Takes Object so one helper serves the component, the push button and an adapter's base
     * component; each is cast to IPvGuiElement to write the custom property.
     */
    void set(Object target, String property, Object value) {
        ((IPvGuiElement) target).setCustomProperty(property, value);
    }

    @Test
    public void palette() {
        assertEquals(NsColor.BLACK, NsdkColor.getNsColor(0));
        assertEquals(NAVY, NsdkColor.getNsColor(1));
        assertEquals(1, NsdkColor.getNsdkColorIndex(new NsColor(0, 0, 128)));
        assertEquals(-1, NsdkColor.getNsdkColorIndex(null));
        // 0x010203 is expected to give index 0, the black entry.
        assertEquals(0, NsdkColor.RGB2index(0x010203));
        assertSame(NsColor.RED, NsdkColor.RGB2NsColor(0xFF0000));
        // Values are read as 0xRRGGBB: 0xFF0000 gives the shared RED instance itself, and the top
        // byte of 0x7F010203 is ignored, leaving red 1, green 2, blue 3.
        assertEquals(new NsColor(1, 2, 3), NsdkColor.RGB2NsColor(0x7F010203));
    }

    @Test
    public void userDefinedColors() {
        NsColor c = new NsColor(1, 2, 3);
        assertEquals(new NsColor(192, 208, 255), NsdkColor.getUserdefinedColor(1));
        // Slot 1 is overwritten; the writes to 0 and 19 fall outside the slots, and both still
        // read null afterwards.
        NsdkColor.setUserDefinedColor(1, c);
        NsdkColor.setUserDefinedColor(0, NsColor.RED);
        NsdkColor.setUserDefinedColor(19, NsColor.RED);
        assertEquals(c, NsdkColor.getUserdefinedColor(1));
        // User slot 1 can also be reached as palette index 55, which isUserDefinedColor accepts
        // while it refuses index 0.
        assertEquals(c, NsdkColor.getNsColor(55));
        assertNull(NsdkColor.getUserdefinedColor(0));
        assertNull(NsdkColor.getUserdefinedColor(19));
        assertEquals(NsColor.BLACK, NsdkColor.getUserdefinedColor(18));
        assertTrue(NsdkColor.isUserDefinedColor(55));
        assertFalse(NsdkColor.isUserDefinedColor(0));
    }

    @Test
    public void customPropertiesColorComponentAndPane() {
        set(pb, "NsdkColorBackground", "2");
        // The value "2" yields NAVY, the colour that getNsColor returns for index 1.
        assertEquals(NAVY, ((PvPushButton) pb).getBackground());
        set(pb, "NsdkColorForeground", 3);
        // An Integer value is applied here just as a String one is.
        assertEquals(new NsColor(0, 128, 0), ((PvPushButton) pb).getForeground());
        pane.setCustomProperty("NsdkColorBackground", "2");
        assertEquals(NAVY, pane.getBackground());
    }

    @Test
    public void customPropertyValues() {
        PvPushButton b = (PvPushButton) pb;
        set(b, "NsdkColorBackground", "2");
        set(b, "NsdkColorBackground", "0");
        // A value of "0" is expected to leave the earlier navy background in place.
        assertEquals(NAVY, b.getBackground());
        set(b, "NsdkColorBackground", "abc");
        // A non-numeric value leaves the background null.
        assertNull(b.getBackground());
        set(b, "MyColors_Background", "2");
        // Only the NsdkColor prefix is handled, so MyColors_Background does not colour the button.
        assertNull(b.getBackground());
        set(b, "NsdkColorHeaderBackground", "2");
        // NsdkColorHeaderBackground is expected to stay readable as an ordinary custom property
        // holding the raw string.
        assertEquals("2", b.getCustomProperty("NsdkColorHeaderBackground"));
    }

    @Test
    public void changeOnAdaptedBaseGoesToAdapter() {
        Probe probe = new Probe(pane);
        // Registering the adapter makes a colour property written on its base component reach the
        // adapter's own setFrame, a setter the push button base does not have.
        NsdkColor.manageComponent(probe);
        set(probe.getBaseComponent(), "NsdkColorFrame", "2");
        assertEquals(NAVY, probe.frame);
    }

    @Test
    public void designerConversion() throws Exception {
        URL stubs = NsColor.class.getProtectionDomain().getCodeSource().getLocation();
        // With a null parent the loader sees only the bootstrap classes and the location holding
        // NsColor, so the NsColor it loads is a different Class from the test's own.
        ClassLoader loader = new URLClassLoader(new URL[] { stubs }, null);
        NsdkColor.CustomSetter setter = new NsdkColor.CustomSetter();
        Object color = setter.transformCustomProperty(loader, "NsdkColorBackground", "2").get("Background");
        assertSame(loader.loadClass(NsColor.class.getName()), color.getClass());
        // The two NsColor classes differ, so the values are compared by their strings rather than
        // with equals.
        assertEquals(NAVY.toString(), color.toString());
        assertNull(setter.transformCustomProperty(loader, "Background", "2"));
        // Without the prefix nothing is converted, and an Integer value is expected to give the
        // stripped name mapped to null rather than to a colour.
        assertEquals(Collections.singletonMap("Background", null), setter.transformCustomProperty(loader, "NsdkColorBackground", 2));
    }
}
