/*
 * Sets DefaultWindowsSystemColor before anything touches NsdkColor, so the value is in place when
 * that class loads, then checks that two system colour constants and the navy palette lookup keep
 * their default values.
 */
package fr.veldafen.nsdk.util;

import static org.junit.Assert.*;

import fr.veldafen.natjet.util.NsColor;
import fr.veldafen.nsdk.application.NsdkAppInstance;

import org.junit.Test;

/** DefaultWindowsSystemColor is read when NsdkColor loads: its own JVM. */
public class NsdkColorSystemColorTest {

    @Test
    public void systemColorConstantsKeepTheirDefaults() {
        NsdkAppInstance.setProjectParameters(NsdkAppInstance.NsdkParameters.DefaultWindowsSystemColor, true);
        assertEquals(new NsColor(240, 240, 240), NsdkColor.ButtonMiddle.getNsColor());
        assertEquals(new NsColor(51, 153, 255), NsdkColor.HiliteBackground.getNsColor());
        assertEquals(1, NsdkColor.RGB2index(0x000080));
    }
}
