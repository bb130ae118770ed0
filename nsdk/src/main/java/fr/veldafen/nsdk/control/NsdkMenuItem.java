/*
 * Wraps a framework menu item with its owning pane, parent menu and a toolbar model of its own.
 * Each setter returns early when the value is unchanged. Otherwise it delegates and, once
 * initialized, asks the pane to rebuild its menu. Hidden state combines the item's own visibility
 * with its parent chain.
 */
package fr.veldafen.nsdk.control;

import fr.veldafen.copyright.NsCopyright;
import fr.veldafen.natjet.adapter.NsMenuItemExtraAdapter;
import fr.veldafen.natjet.behavior.INsHierarchicalComponent;
import fr.veldafen.natjet.util.NsAdapterProperties;
import fr.veldafen.natjet.window.INsMenuContainer;
import fr.veldafen.natjetinternal.application.PvLocaleBundle;
import fr.veldafen.natjetinternal.util.PvTools;
import fr.veldafen.nsdk.window.NsdkPane;

import java.util.Map;

@NsCopyright
public class NsdkMenuItem extends NsMenuItemExtraAdapter implements INsdkMenuElement
{
	private NsdkMenu parent = null;
	private NsdkPane pane = null;
	/**
	 * A fresh toolbar model is built for each item in the constructor.
	 */
	NsdkToolbarItemModel toolBarItem = null;
	/**
	 * Off until set; stored separately from the item's own visibility.
	 */
	boolean toolBarItemVisible = false;
	
	private boolean localizationInProgress;
	
	public static enum properties implements NsAdapterProperties.AdapterPropertyKey
    {
        NsdkItemId
    }

	public NsdkMenuItem(NsdkPane pane, INsMenuContainer menuContainer, INsHierarchicalComponent parentComp, Map<String, Object> loadProperties)
	{
		super(menuContainer, parentComp, loadProperties);
		
		// The parent must be an NsdkMenu or null, or this cast fails.
		parent = (NsdkMenu) parentComp;
		this.toolBarItem = new NsdkToolbarItemModel();
		this.pane = pane;
	}

	@Override
    public NsdkMenu getParentComponent()
    {
	    return parent;
    }

    @Override
    public void setLoadProperties(Map<String, Object> loadProperties)
    {
    	super.setLoadProperties(loadProperties);
    }

    public NsdkToolbarItemModel getToolBarItem()
	{
		return this.toolBarItem;
	}
	public void setToolBarItemVisible(boolean visible)
	{
		this.toolBarItemVisible = visible;
	}
	public boolean isToolBarItemVisible()
	{
		return this.toolBarItemVisible;
	}

	public void setVisible(boolean newvalue)
	{
		// Returning on an unchanged value keeps redundant calls from rebuilding the pane's menu.
		if (isVisible()==newvalue)
			return;
		super.setVisible(newvalue);
		// Calls made while loading, before initialization, or without a pane never trigger a
		// refresh.
		if (pane!=null && isNowInitialized())
			pane.refreshMenu();
	}
	
	public void setEnabled(boolean newvalue)
	{
		if (isEnabled()==newvalue)
			return;		
		super.setEnabled(newvalue);
		if (pane!=null && isNowInitialized())
			pane.refreshMenu();
	}
	
	public void setCaption(String text)
	{
		// The same skip-if-equal rule applies to caption, icon and shortcut.
		if(PvTools.equals(text, this.getCaption()))	return;
		super.setCaption(text);
		if (pane!=null && isNowInitialized())
			pane.refreshMenu();
	}
	
	public void setIcon(String icon)
	{
		if(PvTools.equals(icon, this.getIcon()))	return;
		super.setIcon(icon);
		if (pane!=null && isNowInitialized())
			pane.refreshMenu();
	}

	public void setShortCut(String shortCut)
	{
		if(PvTools.equals(shortCut, this.getShortCut()))	return;
		super.setShortCut(shortCut);
		if (pane!=null && isNowInitialized())
			pane.refreshMenu();
	}

	public NsdkPane getNsdkPane()
	{
		return pane;
	}
	
	public boolean isHidden()
	{
		 // True when this item or any ancestor menu is invisible.
		 return !isVisible()||(getParentComponent()!=null && getParentComponent().isHidden());
	}
	
	public void localizeComponent()
	{
		// The flag stops a nested localization of this same item while one is running.
		if(!this.localizationInProgress)
		{
			this.localizationInProgress = true;
			if(pane != null) PvLocaleBundle.localizeComponent(pane, this);
			this.localizationInProgress = false;
		}
	}
}
