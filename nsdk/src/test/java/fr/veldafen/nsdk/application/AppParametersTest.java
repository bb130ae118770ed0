/*
 * Sets values through NsdkAppInstance's static methods and reads them back through its getters,
 * NsTools, NsConfigBasic or what PvHost recorded. The first test starts no application at all.
 */
package fr.veldafen.nsdk.application;

import static fr.veldafen.nsdk.application.NsdkAppInstance.*;
import static org.junit.Assert.*;

import fr.veldafen.natjet.util.NsTools;
import fr.veldafen.natjet.window.NsMainLayout;
import fr.veldafen.natjetinternal.application.PvAppInstance;
import fr.veldafen.natjetinternal.application.PvHost;
import fr.veldafen.nsconfig.NsConfigBasic;
import fr.veldafen.nsdk.TestSupport;
import fr.veldafen.tools.sort.SortRectangles.OrderAlgorithm;
import fr.veldafen.tools.validators.NsDownloadFileValidator;

import java.util.Arrays;
import java.util.GregorianCalendar;

import org.junit.Test;

/** The application instance without panes: project parameters and server mode, date entry, downloads. */
public class AppParametersTest {

    @Test
    public void projectParametersAndServerMode() {
        // Parameters come as names mapped to values; the string "Vertical" is read back as the
        // matching OrderAlgorithm constant.
        setProjectParameters(TestSupport.props("FloatingPaneEnabled", true, "DefaultFocusChainAlgorithm", "Vertical"));
        assertTrue(getBooleanProjectParameter(NsdkParameters.FloatingPaneEnabled));
        // A boolean parameter that was never set reads false.
        assertFalse(getBooleanProjectParameter(NsdkParameters.FloatingModalEnabled));
        assertEquals(OrderAlgorithm.Vertical, getEnumProjectParameter(NsdkParameters.DefaultFocusChainAlgorithm, OrderAlgorithm.class));
        // The string "Diagonal" comes back as OrderAlgorithm.Default, the value used when the
        // string maps to no other constant.
        setProjectParameters(NsdkParameters.DefaultFocusChainAlgorithm, "Diagonal");
        assertEquals(OrderAlgorithm.Default, getEnumProjectParameter(NsdkParameters.DefaultFocusChainAlgorithm, OrderAlgorithm.class));

        // Type webapp is not a server app and leaves the config execution mode available;
        // webservice makes it a server app and marks the mode unavailable.
        setAppType("webapp", "war");
        assertFalse(isServerApp() || NsConfigBasic.isUnavailableConfigExecutionMode());
        setAppType("webservice", "war");
        assertTrue(isServerApp() && NsConfigBasic.isUnavailableConfigExecutionMode());
    }

    @Test
    public void dateEntryFromTheDefaultFormatOrTheApplicationsOwn() {
        PvAppInstance pv = TestSupport.startApp().getPrivateAppInstance();
        // GregorianCalendar months start at 0, so 7 is August and day is 3 August 2027.
        Object day = new GregorianCalendar(2027, 7, 3).getTime();
        // With the default format both "03/08/27" and "030827" read day, month, two-digit year and
        // give that date, while "abc" gives null.
        assertEquals(Arrays.asList(day, day, null), Arrays.asList(pv.getDateFromText("03/08/27"), pv.getDateFromText("030827"), pv.getDateFromText("abc")));
        NsdkAppInstance app = new NsdkAppInstance() {
            @Override
            public NsMainLayout initApp() {
                // Setting yyyy-MM-dd inside initApp makes year-first texts parse: "27-08-03" and
                // "270803" give the same day.
                setDefaultDateFormat("yyyy-MM-dd");
                return new NsMainLayout();
            }
        };
        PvHost.start(app);
        pv = app.getPrivateAppInstance();
        // a pattern not starting with d, M or y keeps the parse formats
        app.setDefaultDateFormat("EEE dd.MM.yyyy");
        assertEquals("EEE dd.MM.yyyy", NsTools.getCurrentDefaultDateFormat());
        // Parsing still follows the yyyy-MM-dd formats after the pattern change, and empty text
        // gives null.
        assertEquals(Arrays.asList(day, day, null), Arrays.asList(pv.getDateFromText("27-08-03"), pv.getDateFromText("270803"), pv.getDateFromText("")));
    }

    @Test
    public void download() {
        TestSupport.startApp();
        // Paths the download validator allows for download and for deletion.
        setProjectParameters(TestSupport.props("AllowedDownloadFilePaths", "/srv/out", "AllowedDeleteFilePaths", "/srv/tmp"));
        // The true flag adds &delete=true to the opened download URI.
        downloadFile("/srv/out/a.txt", true);
        // The first download registers the validator as a service with both allowed paths; the
        // second download reuses the same instance.
        NsDownloadFileValidator validator = (NsDownloadFileValidator) PvAppInstance.doService("ServiceDownloadFileValidatorId", null);
        assertEquals("/srv/out /srv/tmp", validator.getAllowedDownloadFilePaths() + " " + validator.getAllowedDeleteFilePaths());
        downloadFile("/srv/out/b.txt", false);
        assertSame(validator, PvAppInstance.doService("ServiceDownloadFileValidatorId", null));
        // Pulls the id out of each opened URI. The two ids must differ, and each must map, under
        // "path:" plus the id, to its file path.
        String first = PvHost.getOpenedUris().get(0).replaceAll(".*id=(\\w+).*", "$1");
        String second = PvHost.getOpenedUris().get(1).replaceAll(".*id=(\\w+).*", "$1");
        assertEquals(Arrays.asList("/download?id=" + first + "&delete=true", "/download?id=" + second), PvHost.getOpenedUris());
        assertNotEquals(first, second);
        assertEquals("/srv/out/a.txt /srv/out/b.txt", PvHost.getServices().get("path:" + first) + " " + PvHost.getServices().get("path:" + second));
    }
}
