package fr.veldafen.nsdk.application;

import static fr.veldafen.nsdk.application.NsdkAppInstance.*;
import static org.junit.Assert.*;

import fr.veldafen.natjet.util.NsTools;
import fr.veldafen.natjetinternal.application.PvAppInstance;
import fr.veldafen.natjetinternal.application.PvHost;
import fr.veldafen.nsconfig.NsConfigBasic;
import fr.veldafen.nsdk.TestSupport;
import fr.veldafen.tools.sort.SortRectangles.OrderAlgorithm;
import fr.veldafen.tools.validators.NsDownloadFileValidator;

import java.util.Arrays;
import java.util.GregorianCalendar;

import org.junit.Test;

/** Jobs 1 (parameters, server mode), 2 and 6 of the application instance: no panes. */
public class AppParametersTest {

    @Test
    public void projectParametersAndServerMode() {
        setProjectParameters(TestSupport.props("FloatingPaneEnabled", true, "DefaultFocusChainAlgorithm", "Vertical"));
        assertTrue(getBooleanProjectParameter(NsdkParameters.FloatingPaneEnabled));
        assertFalse(getBooleanProjectParameter(NsdkParameters.FloatingModalEnabled));
        assertEquals(OrderAlgorithm.Vertical, getEnumProjectParameter(NsdkParameters.DefaultFocusChainAlgorithm, OrderAlgorithm.class));
        setProjectParameters(NsdkParameters.DefaultFocusChainAlgorithm, "Diagonal");
        assertEquals(OrderAlgorithm.Default, getEnumProjectParameter(NsdkParameters.DefaultFocusChainAlgorithm, OrderAlgorithm.class));

        setAppType("webapp", "war");
        assertFalse(isServerApp() || NsConfigBasic.isUnavailableConfigExecutionMode());
        setAppType("webservice", "war");
        assertTrue(isServerApp() && NsConfigBasic.isUnavailableConfigExecutionMode());
    }

    @Test
    public void dateEntry() {
        NsdkAppInstance app = TestSupport.startApp();
        PvAppInstance pv = app.getPrivateAppInstance();
        Object day = new GregorianCalendar(2026, 11, 17).getTime();
        app.setDefaultDateFormat("dd/MM/yyyy");
        assertEquals(Arrays.asList(day, day), Arrays.asList(pv.getDateFromText("17/12/26"), pv.getDateFromText("171226")));
        app.setDefaultDateFormat("yyyy-MM-dd");
        app.setDefaultDateFormat("EEE dd.MM.yyyy");
        assertEquals("EEE dd.MM.yyyy", NsTools.getCurrentDefaultDateFormat());
        assertEquals(Arrays.asList(day, day, null, null),
                Arrays.asList(pv.getDateFromText("26-12-17"), pv.getDateFromText("261217"), pv.getDateFromText("abc"), pv.getDateFromText("")));
    }

    @Test
    public void download() {
        TestSupport.startApp();
        setProjectParameters(TestSupport.props("AllowedDownloadFilePaths", "/srv/out", "AllowedDeleteFilePaths", "/srv/tmp"));
        downloadFile("/srv/out/a.txt", true);
        NsDownloadFileValidator validator = (NsDownloadFileValidator) PvAppInstance.doService("ServiceDownloadFileValidatorId", null);
        assertEquals("/srv/out /srv/tmp", validator.getAllowedDownloadFilePaths() + " " + validator.getAllowedDeleteFilePaths());
        downloadFile("/srv/out/b.txt", false);
        assertSame(validator, PvAppInstance.doService("ServiceDownloadFileValidatorId", null));
        String first = PvHost.getOpenedUris().get(0).replaceAll(".*id=(\\w+).*", "$1");
        String second = PvHost.getOpenedUris().get(1).replaceAll(".*id=(\\w+).*", "$1");
        assertEquals(Arrays.asList("/download?id=" + first + "&delete=true", "/download?id=" + second), PvHost.getOpenedUris());
        assertNotEquals(first, second);
        assertEquals("/srv/out/a.txt /srv/out/b.txt", PvHost.getServices().get("path:" + first) + " " + PvHost.getServices().get("path:" + second));
    }
}
