package fr.veldafen.nsdk.window;

import fr.veldafen.natjetinternal.control.PvTabbedPane;
import fr.veldafen.nsdk.application.NsdkAppInstance;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Tabbed MDI pane with AnchoringActivated: selecting a tab sizes its child to the tabbed area. */
public class MdiAnchoringTest {

    @Test
    public void selectingATabSizesItsChildToTheArea() {
        NsdkAppInstance.setProjectParameters(NsdkAppInstance.NsdkParameters.AnchoringActivated, true);
        MdiTabbedPaneTest t = new MdiTabbedPaneTest();
        t.openAll();
        t.mdi.setClientSize(500, 400);
        MdiTabbedPaneTest.select(t.area, 0);
        assertEquals(Arrays.asList(500, 400 - PvTabbedPane.TAB_HEADER), Arrays.asList(t.a.getWidth(), t.a.getHeight()));
    }
}
