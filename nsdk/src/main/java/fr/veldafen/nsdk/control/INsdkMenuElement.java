/*
 * Contract for menu entries: owning pane and effective hidden state.
 */
package fr.veldafen.nsdk.control;

import fr.veldafen.copyright.NsCopyright;
import fr.veldafen.nsdk.window.NsdkPane;

@NsCopyright
public interface INsdkMenuElement
{
	public NsdkPane getNsdkPane();
	public boolean isHidden();
}
