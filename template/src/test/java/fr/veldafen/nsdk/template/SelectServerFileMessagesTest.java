/*
 * Checks where the selector's button captions come from. After the application starts and a
 * selector opens, the messages configuration is the very object registered under the bean name,
 * and its captions appear on the buttons. A caption changed on that shared object appears on a
 * selector opened later, so the configuration is read again when a later selector is built.
 */
package fr.veldafen.nsdk.template;

import static fr.veldafen.nsdk.template.TemplateTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import fr.veldafen.nsconfig.NsConfigBasic;
import fr.veldafen.nsdk.template.NsdkSelectServerFile.SelectServerFileMessagesConfiguration;
import fr.veldafen.nsdk.util.NsdkServerFileSelectorDetails;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The selector's messages come from the shipped Spring bean; a value set on it shows next time. */
public class SelectServerFileMessagesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void messagesComeFromTheSpringBean() throws Exception {
        startApp();
        NsdkServerFileSelectorDetails details = new NsdkServerFileSelectorDetails().setRootDirectory(tmp.getRoot().getPath());
        NsdkSelectServerFile sel = open(details, new Answers());
        // The bean is looked up only after a selector has opened, and it must be the same instance
        // that getConfig returns, not an equal copy.
        assertSame(NsConfigBasic.getBean("nsSelectServerFileMessages"), SelectServerFileMessagesConfiguration.getConfig());
        assertEquals("Cancel", caption(sel.getPB_CANCEL()));
        assertEquals("Open", caption(sel.getPB_OK()));

        // The change is made on the shared configuration, not on the open window, so it is checked
        // on a newly opened selector.
        SelectServerFileMessagesConfiguration.getConfig().setCancelButtonCaption("Annuler");
        assertEquals("Annuler", caption(open(details, new Answers()).getPB_CANCEL()));
    }
}
