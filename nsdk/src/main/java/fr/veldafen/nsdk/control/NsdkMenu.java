/*
 * Wraps a framework menu so it knows its owning pane and parent menu. After initialization, each
 * change to visibility, enablement, caption or icon asks the pane to rebuild its menu. Hidden
 * state is resolved by walking up the parent chain.
 */
package fr.veldafen.nsdk.control;

import fr.veldafen.copyright.NsCopyright;
import fr.veldafen.natjet.adapter.NsMenuExtraAdapter;
import fr.veldafen.natjet.behavior.INsHierarchicalComponent;
import fr.veldafen.natjet.behavior.INsNameable;
import fr.veldafen.natjet.window.INsMenuContainer;
import fr.veldafen.natjetinternal.application.PvLocaleBundle;
import fr.veldafen.natjetinternal.util.PvPropertiesMapFactory;
import fr.veldafen.nsdk.window.NsdkPane;

import java.util.Map;

@NsCopyright
public class NsdkMenu extends NsMenuExtraAdapter implements INsdkMenuElement
{
	/**
	 * Shared by every instance: each unnamed menu takes the current value, then increments it,
	 * giving NsdkMenu0, NsdkMenu1 and so on.
	 */
	private static int id = 0;
	private NsdkMenu parent = null;
	private NsdkPane pane = null;
	
	private boolean localizationInProgress;

	public NsdkMenu(NsdkPane pane, INsMenuContainer menuContainer, INsHierarchicalComponent parentComp, Map<String, Object> loadProperties)
	{
		// forceName edits the map in place before the superclass reads it.
		super(menuContainer, parentComp, forceName(loadProperties));
		
		this.localizationInProgress = false;

    	// The parent must be an NsdkMenu or null, or this cast fails.
    	parent = (NsdkMenu) parentComp;
		this.pane = pane;
	}

	// Gives the menu a generated name when the load properties carry none
	private static Map<String, Object> forceName(Map<String, Object> loadProperties)
	{
		if (!PvPropertiesMapFactory.propertyExist(loadProperties, INsNameable.properties.Name))
			PvPropertiesMapFactory.setCompProperty(loadProperties, INsNameable.properties.Name, "NsdkMenu" + id++);
		
		return loadProperties;
	}
	
	@Override
	public NsdkMenu getParentComponent()
	{
		return parent;
	}

	public void setVisible(boolean newvalue)
	{
		boolean oldvalue = super.isVisible();
		if (oldvalue != newvalue)
		{
			super.setVisible(newvalue);
			// Skipped before initialization or without a pane.
			if (pane != null && isNowInitialized())
				pane.refreshMenu();
		}
	}

	public void setEnabled(boolean newvalue)
	{
		// No unchanged-value check, so each call refreshes an initialized menu.
		super.setEnabled(newvalue);
		if (pane != null && isNowInitialized())
			pane.refreshMenu();
	}

	public void setCaption(String text)
	{
		super.setCaption(text);
		if (pane != null && isNowInitialized())
			pane.refreshMenu();
	}

	public void setIcon(String icon)
	{
		super.setIcon(icon);
		if (pane != null && isNowInitialized())
			pane.refreshMenu();
	}

	public boolean isHidden()
	{
		// Hidden if this menu or any ancestor is invisible; recursion stops at a null parent.
		return (!isVisible() || (getParentComponent() != null && getParentComponent().isHidden()));
	}

	public NsdkPane getNsdkPane()
	{
		return pane;
	}
	
	public void localizeComponent()
	{
		// Blocks a nested call while localization of this menu runs.
		if(!this.localizationInProgress)
		{
			this.localizationInProgress = true;
			if(pane != null) PvLocaleBundle.localizeComponent(pane, this);
			this.localizationInProgress = false;
		}
	}

}
