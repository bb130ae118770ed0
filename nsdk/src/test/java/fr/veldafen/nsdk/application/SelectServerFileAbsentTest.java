/*
 * Collects every event the listener receives so the test can check that selectServerFile returns
 * null yet calls the listener once, with a null path and null files.
 */
package fr.veldafen.nsdk.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import fr.veldafen.natjet.event.INsFireableListener;
import fr.veldafen.nsdk.TestSupport;
import fr.veldafen.nsdk.event.NsdkServerFileSelectorEvent;
import fr.veldafen.nsdk.util.NsdkServerFileSelectorDetails;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SelectServerFileAbsentTest {

    /** Without the template module on the class path no selector opens and the listener hears an empty selection. */
    @Test
    public void absentTemplateGivesAnEmptySelection() {
        TestSupport.startApp();
        final List<NsdkServerFileSelectorEvent> got = new ArrayList<NsdkServerFileSelectorEvent>();
        // Default details are enough here, since without the template no selector is built from
        // them.
        assertNull(NsdkAppInstance.selectServerFile(new NsdkServerFileSelectorDetails(), new INsFireableListener<NsdkServerFileSelectorEvent>() {
            public void triggerEvent(NsdkServerFileSelectorEvent e) {
                got.add(e);
            }
        }));
        assertEquals(1, got.size());
        assertNull(got.get(0).getPath());
        assertNull(got.get(0).getFiles());
    }
}
