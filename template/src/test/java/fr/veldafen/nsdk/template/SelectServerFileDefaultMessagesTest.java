/*
 * Checks that the server file selector falls back to its built-in captions when no messages bean
 * is found. The application starts and the messages configuration is requested before any selector
 * opens, while the bean lookup still returns null. Only then is a selector opened, and its button
 * captions are read.
 */
package fr.veldafen.nsdk.template;

import static fr.veldafen.nsdk.template.TemplateTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import fr.veldafen.nsconfig.NsConfigBasic;
import fr.veldafen.nsdk.template.NsdkSelectServerFile.SelectServerFileMessagesConfiguration;
import fr.veldafen.nsdk.util.NsdkServerFileSelectorDetails;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** With no bean loaded when the configuration is first asked for, the enum defaults answer. */
public class SelectServerFileDefaultMessagesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void messagesFallBackToTheDefaults() throws Exception {
        startApp();
        SelectServerFileMessagesConfiguration.getConfig();
        assertNull(NsConfigBasic.getBean("nsSelectServerFileMessages"));
        NsdkServerFileSelectorDetails details = new NsdkServerFileSelectorDetails().setRootDirectory(tmp.getRoot().getPath());
        // Save mode is set so that the OK button shows the save default, "Save", rather than the
        // open caption.
        NsdkSelectServerFile sel = open(details.setForSavePurpose(true), new Answers());
        assertEquals("Save", caption(sel.getPB_OK()));
        assertEquals("Parent Directory", caption(sel.getPB_PARENT()));
    }
}
