/*
 * Builds and maintains a per-pane windows menu and arranges floating panes. The menu is rebuilt in
 * two phases: refreshBegin creates a fresh menu from the caption and name of an existing one and
 * adds Close, Cascade and Tile entries as the pane calls for, and refreshEnd takes that returned
 * menu, adds one item per listed pane, closes it and deletes it when it holds no controls. Items
 * carry their target pane as UserData, so WindowsMenuTrigger can act on a click by item name, and
 * ActivateWindowTrigger keeps each pane item's check mark in step with its floating window's
 * activation. tilePanes and cascadePanes place panes in z-order from getPanesOrder and resize them
 * through resizeFloatingNsdkPane.
 */
package fr.veldafen.nsdk.control;

import fr.veldafen.natjet.behavior.INsCaptionable;
import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.behavior.INsIconable;
import fr.veldafen.natjet.behavior.INsNameable;
import fr.veldafen.natjet.behavior.INsPropertiesLoadable;
import fr.veldafen.natjet.control.INsMenuExtra;
import fr.veldafen.natjet.control.INsMenuItemExtra;
import fr.veldafen.natjet.event.INsComponentFireableListener;
import fr.veldafen.natjet.event.INsExecutedFireable;
import fr.veldafen.natjet.event.INsFormFireableListener;
import fr.veldafen.natjet.event.NsActivateFormEvent;
import fr.veldafen.natjet.event.NsEvent;
import fr.veldafen.natjet.event.NsExecutedEvent;
import fr.veldafen.natjet.event.NsResizedFormEvent;
import fr.veldafen.natjet.window.INsMenuContainer;
import fr.veldafen.natjet.window.NsWindowPane;
import fr.veldafen.natjetinternal.event.PvFireable;
import fr.veldafen.natjetinternal.util.PvPropertiesMapFactory;
import fr.veldafen.nsdk.application.NsdkAppInstance;
import fr.veldafen.nsdk.window.NsdkMdiPane;
import fr.veldafen.nsdk.window.NsdkPane;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NsdkWindowsMenu implements Serializable {

	/**
	 * The public names let other code spot the menu and its end marker item through
	 * isInternalWindowsMenu and isInternalWindowsEndMenuItem.
	 */
	public final static String InternalWindowsMenuName = "InternalMDIWINDOW";
	public final static String InternalWindowsEndMenuItemName = "InternalMDIWINDOWEND";

	private final static String NsdkWindowsMenuName = "MDIWINDOW";
	private final static String CloseWindowItemName = "CloseWindow";
	private final static String CloseSeparatorMenuName = "InternalCloseSeparator";
	private final static String TileMenuName = "WN_TILE";
	private final static String CascadeMenuName = "WN_CASCADE";
	private final static String SeparatorMenuName = "InternalWM_Separator";

	/**
	 * Height reserved at the top of the client area by tilePanes and cascadePanes; at 0 the whole
	 * client height is shared out.
	 */
	private static final int HeaderHeight = 0;

	/**
	 * Creates the menu shell under the pane with the given caption and the internal menu name,
	 * ends its hierarchy and marks it initialized before returning it.
	 */
	public static INsMenuExtra createWindowsMenu(NsdkPane container, String caption) {
		Map<String, Object> properties = new HashMap<String, Object>();
		// menu item properties initialisation
		PvPropertiesMapFactory.setCompProperty(properties, INsCaptionable.properties.Caption, caption);
		PvPropertiesMapFactory.setCompProperty(properties, INsNameable.properties.Name, NsdkWindowsMenu.InternalWindowsMenuName);
		
		// call add menu item with properties
		INsMenuExtra menu = (INsMenuExtra)container.addHierarchicalComponent(null, properties, "MenuExtra");

		container.endHierarchicalComponent(menu, null);
		menu.getBaseComponent().nowInitialized();

		// Has the form report its client size again once the menu has been added.
		container.getFactoryForm().reportClientSize(true);

		return menu;
	}

	/**
	 * Adds an item named with the end marker name to the given windows menu; it gets no listener
	 * here, so clicking it does nothing from this class.
	 */
	public static INsMenuItemExtra createWindowsMenuItemEnd(NsdkPane container, INsMenuExtra windowsMenu) {
		// menu item properties initialisation
		Map<String, Object> properties = new HashMap<String, Object>();
		PvPropertiesMapFactory.setCompProperty(properties, INsNameable.properties.Name, NsdkWindowsMenu.InternalWindowsEndMenuItemName);
		PvPropertiesMapFactory.setCompProperty(properties, INsExecutedFireable.properties.ExecutedEvent, false);
		
		// call add menu item with properties
		INsMenuItemExtra menuItem = (INsMenuItemExtra) container.addComponent(windowsMenu, properties, "MenuItemExtra");
		menuItem.getBaseComponent().nowInitialized();

		return menuItem;
	}

	/**
	 * Returns null when there is no windows menu to copy; otherwise the new menu is what the
	 * caller must pass to refreshEnd.
	 */
	public static INsMenuExtra refreshBegin(INsMenuExtra windowsMenu, NsdkPane pane) {
		if (windowsMenu == null) return null;
		
		INsMenuContainer container = pane.getMenuContainer();

		INsMenuExtra parentMenu;

		parentMenu = container.createMenu(null,	windowsMenu.getCaption(),	windowsMenu.getName());

		// Actions are bound to the parent pane when there is one, so Tile and Cascade arrange the
		// parent's floating children rather than the pane's own.
		NsdkPane parent = pane.getParentNsdkPane();
		if (parent == null)
			parent = pane;

		WindowsMenuTrigger listener = new WindowsMenuTrigger(parent);

		// The Close entry is only offered for a modal pane that is not floating; the pane rides in
		// UserData so the trigger knows which one to close.
		if (pane.modalPane && !pane.floatingPane) {
			// ajout close
			Map<String, Object> properties = new HashMap<String, Object>();
			properties.clear();
			// menu item properties initialisation
			PvPropertiesMapFactory.setCompProperty(properties, INsCaptionable.properties.Caption, "Close Window");
			PvPropertiesMapFactory.setCompProperty(properties, INsNameable.properties.Name, NsdkWindowsMenu.CloseWindowItemName);
			PvPropertiesMapFactory.setCompProperty(properties, INsPropertiesLoadable.properties.UserData, pane);
			PvPropertiesMapFactory.setCompProperty(properties, INsExecutedFireable.properties.ExecutedEvent, false);
			
			// call add menu item with properties
			INsMenuItemExtra closeItem = (INsMenuItemExtra) container.addComponent(parentMenu, properties, "MenuItemExtra");
			
			closeItem.getBaseComponent().nowInitialized();

			closeItem.addFireableListener(NsExecutedEvent.class, listener);
			
			//ajout separator close
			
			properties.clear();
			// menu item properties initialisation
			PvPropertiesMapFactory.setCompProperty(properties, INsMenuItemExtra.properties.AsSeparator, true);
			PvPropertiesMapFactory.setCompProperty(properties, INsNameable.properties.Name, NsdkWindowsMenu.CloseSeparatorMenuName);
			PvPropertiesMapFactory.setCompProperty(properties, INsExecutedFireable.properties.ExecutedEvent, false);
			// call add menu item with properties
			INsMenuItemExtra separator = (INsMenuItemExtra) container.addComponent(parentMenu, properties, "MenuItemExtra");
			separator.getBaseComponent().nowInitialized();
		}
		
		// Cascade and Tile only appear in floating mode and only when the pane, or its parent, is
		// an MDI pane.
		if(NsdkAppInstance.isFloatingPane()) {
			if(pane instanceof NsdkMdiPane || (pane.getParentNsdkPane() != null && pane.getParentNsdkPane() instanceof NsdkMdiPane)){
				Map<String, Object> properties = new HashMap<String, Object>();
				properties.clear();
				// menu item properties initialisation
				PvPropertiesMapFactory.setCompProperty(properties, INsCaptionable.properties.Caption, "Cascade");
				PvPropertiesMapFactory.setCompProperty(properties, INsNameable.properties.Name, NsdkWindowsMenu.CascadeMenuName);
				PvPropertiesMapFactory.setCompProperty(properties, INsIconable.properties.Icon, "fr/veldafen/themes/natxtend/pics/WindowsCascade16.png");
				PvPropertiesMapFactory.setCompProperty(properties, INsExecutedFireable.properties.ExecutedEvent, false);
				// call add menu item with properties
				INsMenuItemExtra cascade = (INsMenuItemExtra) container.addComponent(parentMenu, properties, "MenuItemExtra");
				cascade.getBaseComponent().nowInitialized();
				cascade.addFireableListener(NsExecutedEvent.class, listener);
				
				properties.clear();
				// menu item properties initialisation
				PvPropertiesMapFactory.setCompProperty(properties, INsCaptionable.properties.Caption, "Tile");
				PvPropertiesMapFactory.setCompProperty(properties, INsNameable.properties.Name, NsdkWindowsMenu.TileMenuName);
				PvPropertiesMapFactory.setCompProperty(properties, INsIconable.properties.Icon, "fr/veldafen/themes/natxtend/pics/WindowsTile16.png");
				PvPropertiesMapFactory.setCompProperty(properties, INsExecutedFireable.properties.ExecutedEvent, false);
				// call add menu item with properties
				INsMenuItemExtra tile = (INsMenuItemExtra) container.addComponent(parentMenu, properties, "MenuItemExtra");
				tile.getBaseComponent().nowInitialized();
				tile.addFireableListener(NsExecutedEvent.class, listener);
				
				//ajout separator window
				
				properties.clear();
				// menu item properties initialisation
				PvPropertiesMapFactory.setCompProperty(properties, INsMenuItemExtra.properties.AsSeparator, true);
				PvPropertiesMapFactory.setCompProperty(properties, INsNameable.properties.Name, NsdkWindowsMenu.SeparatorMenuName);
				PvPropertiesMapFactory.setCompProperty(properties, INsExecutedFireable.properties.ExecutedEvent, false);
				// call add menu item with properties
				INsMenuItemExtra separator = (INsMenuItemExtra) container.addComponent(parentMenu, properties, "MenuItemExtra");
				separator.getBaseComponent().nowInitialized();
			}
		}
		
		return parentMenu;
	}
	
	
	/**
	 * Adds one item per non-modal floating child of the parent, or of the pane itself when it has
	 * no parent, then finishes the menu. Returns null when given null.
	 */
	public static INsMenuExtra refreshEnd(INsMenuExtra parentMenu, NsdkPane pane) {
		if (parentMenu == null) return null;
		
		INsMenuContainer container = pane.getMenuContainer();
		NsdkPane parent = pane.getParentNsdkPane();
		if (parent == null)
			parent = pane;

		WindowsMenuTrigger listener = new WindowsMenuTrigger(parent);
		
		if(NsdkAppInstance.isFloatingPane()) {
			if (parent != null) {
				for (NsdkPane child : parent.unsortedFloatingChildren) {
					if (!child.modalPane)
						add(parentMenu, container, child, listener);
				}
			}
		}
		
		// A main pane also lists the other main panes so the user can switch between top-level
		// windows.
		if (parent.isMainPane())
			addMainWindowsMenuEntries(parentMenu, container, parent, listener);

		container.endHierarchicalComponent(parentMenu, null);
		parentMenu.getBaseComponent().nowInitialized();
		// A menu left with no controls is removed from the container, but the same object is still
		// returned to the caller.
		if (parentMenu.getCtrls().size() == 0)
			container.deleteMenu(null, parentMenu);
		return parentMenu;
	}

	

	/**
	 * The list is copied so that removing the current pane does not change the application's own
	 * list of main panes.
	 */
	private static void addMainWindowsMenuEntries(INsMenuExtra parentMenu, INsMenuContainer container, NsdkPane pane, WindowsMenuTrigger listener) {
		List<NsdkPane> other = new ArrayList<NsdkPane>(NsdkAppInstance.getMainPanes());

		other.remove(pane);
		
		for (NsdkPane mainpane : other) {
			// Panes attached to a child position and modal panes get no entry.
			if (mainpane.getAttachChildPosition() == null && !mainpane.modalPane)
				add(parentMenu, container, mainpane, listener);
		}
	}

	public static boolean isInternalWindowsMenu(String name) {
		return InternalWindowsMenuName.equals(name);
	}

	public static boolean isInternalWindowsEndMenuItem(String name) {
		return InternalWindowsEndMenuItemName.equals(name);
	}
	
	public static boolean isNsdkWindowsMenu(String name) {
		return NsdkWindowsMenuName.equals(name);
	}
	
	/**
	 * Runs on each executed menu item and picks its action from the item's name, falling back to
	 * raising the pane held as UserData.
	 */
	public static class WindowsMenuTrigger implements INsComponentFireableListener {

		/**
		 * Pane whose floating children Tile and Cascade arrange.
		 */
		NsdkPane pane = null;
		
		public WindowsMenuTrigger(NsdkPane pane) {
			this.pane = pane;
		}

		public void triggerEvent(NsEvent e) {
			INsMenuItemExtra item = (INsMenuItemExtra) e.getSource();
			if (CloseWindowItemName.equals(item.getName())) {
				// close appropriate windows
				Object d = item.getUserData();
				
				if(d instanceof NsdkPane)
					((NsdkPane) d).closeForm();
			}else
				if (NsdkWindowsMenu.TileMenuName.equals(item.getName())) {
					// Menu actions always work on child MDI panes (true), never on the main pane
					// list.
					tilePanes(pane, true);
				} else
					if (NsdkWindowsMenu.CascadeMenuName.equals(item.getName())) {
						cascadePanes(pane, true);
					} else {
						// raise appropriate windows
						Object d = item.getUserData();
						
						if(d instanceof NsdkPane) {
							// A pane inside a floating window is brought forward by raising that
							// window; a main pane is also made visible.
							if(((NsdkPane) d).floatingParent!=null) {
								((NsdkPane) d).floatingParent.forceRaise();
								if(((NsdkPane) d).isMainPane())
									((NsdkPane) d).setVisible(true);
							}else{
								((NsdkPane) d).setVisible(true);
								// A main pane shown without a floating window hides every other
								// main pane that does have one.
								if(((NsdkPane) d).isMainPane()) {
									for (NsdkPane brother : NsdkAppInstance.getMainPanes()) {
										if (brother != d) {
											if (brother.floatingParent != null)
												brother.setVisible(false);
										}
									}
								}
							}
						}
					}
		}
	}

	/**
	 * Lays panes out in a near-square grid, filling columns from the left, with the highest
	 * z-index pane placed first. With forChildMDI it uses the parent's floating children and
	 * internal client size, otherwise the main panes and the client size of the parent's floating
	 * window layout.
	 */
	public static void tilePanes(NsdkPane parent, boolean forChildMDI) {
		List<NsdkPane> panes = null;
		if (forChildMDI)
			panes = parent.floatingChildren;
		else
			panes = NsdkAppInstance.getMainPanes();

		// récupération de l'ordre dans lequel affecter les windows
		int order[] = getPanesOrder(panes);
		// Null order means a null or empty pane list, so there is nothing to place.
		if(order==null)
			return;
		
		int count = order.length;
		// A size of -1 means the MDI client size is not known yet, so nothing is moved.
		if (forChildMDI && (parent.getInternalClientWidth() == -1 || parent.getInternalClientHeight() == -1))
			return;

		int totalHeight = 0;
		int totalWidth = 0;
		
		if(forChildMDI){
			totalHeight = parent.getInternalClientHeight();
			totalWidth = parent.getInternalClientWidth();
		}else{
			totalHeight = parent.floatingParent.getContainer().getParentLayout().getClientHeight();
			totalWidth = parent.floatingParent.getContainer().getParentLayout().getClientWidth();
		}
		
		int side = 0, nbCols, nbRows, stdHeight;
		// Smallest side with side*side >= count; for 5 panes side goes 1, 2, 3 and stops at 3.
		while ( side * side < count ) {
			side++;
		}
		
		nbCols 	= side;
		nbRows 	= ( count / nbCols);
		// Number of columns that get one extra row. For 5 panes: nbCols 3, nbRows 5/3 = 1,
		// highDens 5 - 3 = 2.
		int highDens	= count - nbCols * nbRows;
		
		int stdWidth 	= (totalWidth / nbCols );	
		// Index walks order from the end, which holds the highest z-index, down to 0.
		int ii = count - 1;
		
		stdHeight 	= ((totalHeight - HeaderHeight) / nbRows );
		
		// Columns without the extra row; for 5 panes only column 0, holding one pane of full
		// height.
		for (int xx=0; xx<(nbCols - highDens); xx++) {
			for (int yy = 0; yy<nbRows; yy++) {
				NsdkPane child = panes.get(order[ii]);
				
				child.floatingParent.setX(xx * stdWidth);
				child.floatingParent.setY(yy * stdHeight + HeaderHeight);
				
				resizeFloatingNsdkPane(child, stdWidth, stdHeight);
				
				ii--;
			}
		}
		// The remaining columns hold one more row, so their row height is recomputed; for 5 panes
		// columns 1 and 2 each get two half-height panes, five placed in all.
		nbRows++;
		stdHeight 	= ((totalHeight - HeaderHeight) / nbRows );
		
		for (int xx=(nbCols - highDens); xx<nbCols; xx++) {
			for (int yy = 0; yy<nbRows; yy++) {
				NsdkPane child = panes.get(order[ii]);
				
				child.floatingParent.setX(xx * stdWidth);
				child.floatingParent.setY(yy * stdHeight + HeaderHeight);
				
				resizeFloatingNsdkPane(child, stdWidth, stdHeight);
				
				ii--;
			}
		}
	}
	
	/**
	 * Offsets each pane 30 pixels right and down from the previous one and sizes it to two thirds
	 * of the client area, starting from the lowest z-index so the highest ends up last and
	 * furthest down.
	 */
	public static void cascadePanes(NsdkPane parent, boolean forChildMDI){
		int xx = 0;
		int yy = 0;		
	
		List<NsdkPane> panes = null;
		if (forChildMDI)
			panes = parent.floatingChildren;
		else
			panes = NsdkAppInstance.getMainPanes();
		
		// récupération de l'ordre dans lequel affecter les windows
		int[] order = getPanesOrder(panes);
		if(order==null)
			return;
		
		int totalHeight = 0;
		int totalWidth = 0;
		
		if(forChildMDI){
			totalHeight = parent.getInternalClientHeight();
			totalWidth = parent.getInternalClientWidth();
		}else{
			totalHeight = parent.floatingParent.getContainer().getParentLayout().getClientHeight();
			totalWidth = parent.floatingParent.getContainer().getParentLayout().getClientWidth();
		}
		// As in tilePanes, nothing is moved while the MDI client size is unknown (-1).
		if (forChildMDI && (totalWidth == -1 || totalHeight == -1))
			return;
		
		// For a 900 by 600 client area each pane becomes 600 by 400.
		int stdWidth = totalWidth * 2/3;
		int stdHeight 	= (((totalHeight - HeaderHeight ) * 2 ) / 3);

		for (int p : order) {
			NsdkPane child = panes.get(p);
			
			child.floatingParent.setX(xx);
			child.floatingParent.setY(yy);
			
			resizeFloatingNsdkPane(child, stdWidth, stdHeight);
			
			xx += 30;
			yy += 30;
		}
	}
	
	/**
	 * Sizes the floating window to the target outer size by shifting the pane's client size by the
	 * outer-size difference, keeping the frame width. Example: outer 400, client 380, target 300
	 * gives client 280.
	 */
	private static void resizeFloatingNsdkPane(NsdkPane pane, int newFloatingWidth, int newFloatingHeight) {
		
		// restore a maximized pane before resizing it
		if(pane.getSizeState()==NsWindowPane.SizeStateType.Maximized)
			pane.setSizeState(NsWindowPane.SizeStateType.Original, false);
		
		int oldFloatingWidth =  pane.floatingParent.getWidth();
		int oldFloatingHeight =  pane.floatingParent.getHeight();
		
		int old_clientWidth = pane.floatingParent.getClientWidth();
		int old_clientHeight = pane.floatingParent.getClientHeight();
		
		// Old client size of the floating window is read before adapting so the resize event below
		// can report both old and new values.
		pane.adaptClientSize(pane.getClientWidth() + newFloatingWidth - oldFloatingWidth  , pane.getClientHeight() + newFloatingHeight - oldFloatingHeight);
		
		pane.floatingParent.sendEvent(new NsResizedFormEvent(pane.floatingParent, pane.floatingParent.getClientWidth(), pane.floatingParent.getClientHeight(),old_clientWidth, old_clientHeight));
	}
	
	/**
	 * Returns pane indexes sorted by ascending z-index of each floating window's form, or null for
	 * a null or empty list. Insertion sort: an index moves past every equal z-index, so ties keep
	 * list order.
	 */
	public static int[] getPanesOrder(List<NsdkPane> panes) {
		if(panes==null)
			return null;
		
		int np = panes.size();
		
		if(np==0)
			return null;
		
		int[] order		= new int[np];
		int[] zindex	= new int[np];
		
		int i = 0;
		
		for(NsdkPane pane : panes){
			zindex[i++] = pane.floatingParent.getFactoryForm().getZIndex();
		}
		
		order[0] = 0;
		for (int j=1; j<np; j++) {
			int k = 0;
			k = 0;
			while (k<j) {
				// Example zindex [5,2,7]: j=1 shifts index 0 right and gives [1,0]; j=2 passes
				// both and gives [1,0,2].
				if (zindex[order[k]]<=zindex[j]) {
					k++;
				} else {
					for (int l=j; l>k; l--) {
						order[l] = order[l-1];
					}
					break;
				}
			}
			order[k] = j;
		}		
		
		return order;
	}
	
	/**
	 * Adds one item for a pane with its caption and name and the pane as UserData, so clicks raise
	 * it and remove can find it later.
	 */
	private static void add(INsMenuExtra menu, INsMenuContainer container, NsdkPane pane, WindowsMenuTrigger listener) {

		Map<String, Object> properties = new HashMap<String, Object>();

		PvPropertiesMapFactory.setCompProperty(properties, INsCaptionable.properties.Caption, pane.getCaption());
		PvPropertiesMapFactory.setCompProperty(properties, INsNameable.properties.Name, pane.getName());
		PvPropertiesMapFactory.setCompProperty(properties, INsPropertiesLoadable.properties.UserData, pane);
		PvPropertiesMapFactory.setCompProperty(properties, INsExecutedFireable.properties.ExecutedEvent, false);
		
		// call add menu item with properties
		INsMenuItemExtra paneMenuItem=(INsMenuItemExtra) container.addComponent(menu, properties, "MenuItemExtra");
		
		paneMenuItem.getBaseComponent().nowInitialized();

		paneMenuItem.addFireableListener(NsExecutedEvent.class, listener);

		listenActivateWindow(paneMenuItem, pane);
	}

	/**
	 * Only panes with a floating window get check-mark tracking.
	 */
	private static void listenActivateWindow(INsMenuItemExtra item, NsdkPane pane) {
		if(pane.getFloatingPane() != null) {
			NsdkPane.FloatingPane fpane = pane.getFloatingPane();
			
			// Works on a copy of the listener list because listeners are removed while looping
			// over it.
			List<PvFireable.PvFireableListener> listeners = new ArrayList<PvFireable.PvFireableListener>(fpane.getFireableListeners());
			
			for(PvFireable.PvFireableListener dynlistener : listeners){
				// Any older ActivateWindowTrigger is dropped, so only the newest menu item for
				// this window follows its activation.
				if(dynlistener.getFireableListener() instanceof ActivateWindowTrigger)
					fpane.removeFireableListener(NsActivateFormEvent.class, dynlistener.getFireableListener());
			}
			
			fpane.addFireableListener(NsActivateFormEvent.class, new ActivateWindowTrigger(item));

			// The check mark starts from whether the window is currently raised.
			item.setChecked(fpane.isRaised());
		}
	}

	/**
	 * Removes every item in the menu whose UserData equals the pane; the controls are copied first
	 * because removal changes the menu's list.
	 */
	public static void remove(INsMenuExtra menu, NsdkPane container, NsdkPane pane) {
		List<INsComponent> list = new ArrayList<INsComponent> (menu.getCtrls());
		
		for (INsComponent comp : list) {
			if((pane).equals(comp.getUserData()))
				container.removeComponent(comp);
		}
	}

	/**
	 * Checks its menu item when the floating window is activated and unchecks it when it is
	 * deactivated.
	 */
	private static class ActivateWindowTrigger implements INsFormFireableListener {

		INsMenuItemExtra item = null;

		public ActivateWindowTrigger(INsMenuItemExtra item) {
			this.item = item;
		}

		public void triggerEvent(NsEvent e) {
			if(e instanceof NsActivateFormEvent)
				item.setChecked(((NsActivateFormEvent) e).isActivated());
		}
		
	}
	
}
