/*
 * Toolbar item model that applies default properties first, then optional load properties, and
 * tracks an ownership flag.
 */
package fr.veldafen.nsdk.control;

import fr.veldafen.copyright.NsCopyright;
import fr.veldafen.natjet.control.INsToolbarItemModel;
import fr.veldafen.natjet.control.NsDefaultToolbarItemModel;

import java.util.Map;

@NsCopyright
public class NsdkToolbarItemModel extends NsDefaultToolbarItemModel implements INsToolbarItemModel
{
	private boolean owner;

	public NsdkToolbarItemModel()
	{
		this.setDefaultProperties();
		// Ownership starts true for both constructors.
		this.owner = true;
	}

	public NsdkToolbarItemModel(Map<String, Object> properties)
	{
		// Defaults are set first, so the loaded properties then override them.
		this();
		this.setLoadProperties(properties);
	}

	public void setOwner(boolean owner)
	{
		this.owner = owner;
	}
	public boolean isOwner()
	{
		return this.owner;
	}
}
