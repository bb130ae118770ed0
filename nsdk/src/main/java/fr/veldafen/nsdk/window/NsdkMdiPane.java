/*
 * Manages the child panes of an MDI-style pane in one of two modes, chosen by
 * NsdkAppInstance.isFloatingPane(). In floating mode, a template component holding an NsMdiLayout
 * receives the children, and this pane re-fires that layout's activation events as its own.
 * Otherwise each visible child is moved into a tab of a tabbed pane with close icons. Child panes
 * call deletePane, setVisible and setCaption so that their tabs or floating windows follow their
 * state. After each tab or selection change, manageActivateMDIArea compares the selected child
 * with the one last reported and sends activation events. The pane itself counts as activated
 * while no tab is open.
 */
package fr.veldafen.nsdk.window;

import fr.veldafen.copyright.NsCopyright;
import fr.veldafen.internaltools.lang.JavaUtils;
import fr.veldafen.natjet.adapter.NsTabbedPaneAdapter;
import fr.veldafen.natjet.application.NsAppInstance;
import fr.veldafen.natjet.behavior.INsAutoSizeable;
import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.behavior.INsHierarchicalComponent;
import fr.veldafen.natjet.behavior.INsIconable;
import fr.veldafen.natjet.behavior.INsNameable;
import fr.veldafen.natjet.behavior.INsStyleable;
import fr.veldafen.natjet.control.INsTabbedPane;
import fr.veldafen.natjet.control.INsTemplate;
import fr.veldafen.natjet.event.INsApplicationFireableListener;
import fr.veldafen.natjet.event.INsComponentFireableListener;
import fr.veldafen.natjet.event.INsFireableListener;
import fr.veldafen.natjet.event.NsActivateFormEvent;
import fr.veldafen.natjet.event.NsDelayedOperationEvent;
import fr.veldafen.natjet.event.NsSelectedEvent;
import fr.veldafen.natjet.event.NsUserEvent;
import fr.veldafen.natjet.exception.ENsUnableToRemoveForm;
import fr.veldafen.natjet.util.NsColor;
import fr.veldafen.natjet.util.NsInternalOnly;
import fr.veldafen.natjet.window.NsForm;
import fr.veldafen.natjet.window.NsLayoutContainer;
import fr.veldafen.natjet.window.NsMainLayout;
import fr.veldafen.natjet.window.NsMdiLayout;
import fr.veldafen.natjet.window.NsPane;
import fr.veldafen.natjet.window.NsTabbedPaneLayout;
import fr.veldafen.natjetinternal.behavior.PvIconable;
import fr.veldafen.nsdk.application.NsdkAppInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * This class represents an MDI window.
 */
@NsCopyright
public class NsdkMdiPane extends NsdkPane implements INsIconable {
	
	/**
	 * The manager of all opened MDI children.
	 */
	private INsTabbedPane MDIArea;
	
	/**
	 * The panel on which are dropped the MDI children directly without using a <code>{@link INsTabbedPane}</code>. 
	 * 
	 * This MDI panel represents the area for the MDI forms as placeholder, and is to set in anchoring for successfully display the child MDI forms.
	 */
	private NsMdiLayout MDILayout;

	/**
	 * Whether this pane itself has been reported as activated, that is to say while no MDI child is open.
	 */
	private boolean activatedMDIArea = false;
	
	/**
	 * The MDI child last reported as activated.
	 */
	private NsdkPane activatedMDIAreaChild = null;
	
	/**
	 * When any listener is registered, a tab close request for a child that is not already closing
	 * is handed to each of them as an NsUserEvent, and the tab is left in place.
	 */
	private List<INsFireableListener<NsUserEvent>> closeListeners = new ArrayList<>();
	
	/**
	 * Tabbed pane whose deleteAt decides whether closing a tab removes it or passes the request to
	 * closeListeners.
	 */
	private class MDITabbedPane extends NsTabbedPaneAdapter {
		
		public MDITabbedPane(NsPane parentForm, INsHierarchicalComponent parentComp, Map<String, Object> loadProperties) {
			super(parentForm, parentComp, loadProperties);
			this.getBaseComponent().nowInitialized();
		}

		@Override
		public void deleteAt(int index) {
			// Indices outside the tab range, such as -1 for a layout with no tab, are ignored.
			if (index >= 0 && index < this.getTabCount()) {
				NsForm form = this.getTab(index);
				// A form already in its before-close process is not closed again.
				if (form.internalIsInBeforeCloseProcess())
					return;
				if (!(form instanceof NsdkLayout)) {
					return;
				}
				NsdkPane pane = ((NsdkLayout)form).getNsdkPane();
				// A child that is itself closing loses its tab at once. Otherwise, registered
				// listeners each get an event naming the pane and decide what happens. With no
				// listeners, the tab is removed directly.
				if (pane.internalIsInBeforeCloseProcess()) {
					super.deleteAt(index);
				} else if (!closeListeners.isEmpty()) {
					for (INsFireableListener<NsUserEvent> listener : closeListeners) {
						listener.triggerEvent(new NsUserEvent(pane));
					}
				} else {
					super.deleteAt(index);
				}
			}
		}
	}
	
	/**
	 * @exclude
	 */
	@NsInternalOnly
	public NsdkMdiPane() {
		super();
	}
	
	/**
	 * @exclude
	 */
	@NsInternalOnly
	public NsdkMdiPane(NsLayoutContainer parent, Object initUserData) throws ENsUnableToRemoveForm {
		super(parent, initUserData);
		privateInitForm(parent, initUserData, false);
	}
	
	/**
	 * @exclude
	 */
	@NsInternalOnly
	public NsdkMdiPane(NsLayoutContainer parent) throws ENsUnableToRemoveForm {
		this(parent, null);
	}

	private void privateInitForm(NsLayoutContainer parent, Object initUserData, boolean removeOther) throws ENsUnableToRemoveForm {
	}

	/**
	 * @exclude
	 */
	@NsInternalOnly
	@Override
	public void internalInitForm(NsLayoutContainer parent, Object initUserData, boolean removeOther) {
		try {
			super.internalInitForm(parent, initUserData, removeOther);
			privateInitForm(parent, initUserData, removeOther);
		} catch (ENsUnableToRemoveForm e) {
			// The overridden method declares no checked exception, so the ENsUnableToRemoveForm is
			// passed to JavaUtils.hideAndThrowCheckedException rather than declared.
			JavaUtils.hideAndThrowCheckedException(e);
		}
	}
	
	/**
	 * @exclude
	 */
	@NsInternalOnly
	@Override
	public void internalInitForm(NsLayoutContainer parent, Object initUserData) {
		this.internalInitForm(parent, initUserData, false);
	}
	
	@Override
	public NsLayoutContainer getMainContainer() {
		// In floating mode children are placed in the MDI layout's container instead of the pane's
		// own. MDILayout is assigned only in createMDIArea, so this relies on the window having
		// been built.
		if (NsdkAppInstance.isFloatingPane())
			return MDILayout.getLayoutContainer();
		return super.getMainContainer();
	}
	
	@Override
	public void internalInitWindow(Map<String, Object> properties) {
		super.internalInitWindow(properties);
		PvIconable.setLoadProperties(this, properties);
	}
	
	@Override
	public void internalEndBuildWindow() {
		super.internalEndBuildWindow();
		// The area is created after super has built the window, so the client width and height
		// used to size the tabbed pane are already set.
		createMDIArea();
	}
	
	private void createMDIArea () {
		// Floating mode fills the pane with a template whose form is an NsMdiLayout. Tab mode
		// builds the tabbed area instead.
		if (NsdkAppInstance.isFloatingPane()) {
			Map<String, Object> properties = new HashMap<String, Object>();
			//
			// Horizontal
			//
			properties.put(INsComponent.properties.HorizontalAnchor.name(), INsComponent.EnhancedAnchorType.BeginFixedAndEndFixed);
			// Anchoring both edges of each axis at offset 0 makes the template cover the whole
			// pane and follow its resizes.
			properties.put(INsComponent.properties.X.name(), 0);
			properties.put(INsComponent.properties.XEnd.name(), 0);
			//
			// Vertical
			//
			properties.put(INsComponent.properties.VerticalAnchor.name(), INsComponent.EnhancedAnchorType.BeginFixedAndEndFixed);
			properties.put(INsComponent.properties.Y.name(), 0);
			properties.put(INsComponent.properties.YEnd.name(), 0);
			//
			// AutoSize
			//
			properties.put(INsAutoSizeable.properties.AutoSize.name(), false);
			INsTemplate template = (INsTemplate)this.addComponent(null, properties, "Template");
			MDILayout = new NsMdiLayout(template.getLayoutContainer());
			// The MDI layout becomes the template's form, which is what getMainContainer returns
			// to children in floating mode.
			template.setForm(MDILayout);
			
			template.getBaseComponent().nowInitialized();
			// Activation of the MDI layout is re-fired as an event of this pane with the same
			// activated flag.
			MDILayout.addFireableListener(NsActivateFormEvent.class, new INsFireableListener<NsActivateFormEvent> () {

				@Override
				public void triggerEvent(NsActivateFormEvent e) {
					NsdkMdiPane.this.generateEvent(new NsActivateFormEvent(NsdkMdiPane.this, e.isActivated()));
				}
				
			});
		} else {
			// The tabbed area is built only once, so a repeated call keeps the existing tabs.
			if (MDIArea == null) {
				Map<String, Object> properties = new HashMap<String, Object>();
				properties.put(INsNameable.properties.Name.name(), "_MDIArea");
				properties.put(INsStyleable.properties.StyleName.name(), "NsdkMdiPane");
				//
				// Horizontal
				//
				properties.put(INsComponent.properties.HorizontalAnchor.name(), INsComponent.EnhancedAnchorType.BeginFixedAndEndFixed);
				properties.put(INsComponent.properties.X.name(), 0);
				properties.put(INsComponent.properties.XEnd.name(), 0);
				//
				// Vertical
				//
				properties.put(INsComponent.properties.VerticalAnchor.name(), INsComponent.EnhancedAnchorType.BeginFixedAndEndFixed);
				properties.put(INsComponent.properties.Y.name(), 0);
				properties.put(INsComponent.properties.YEnd.name(), 0);
				//
				// MDI Area
				//
				properties.put(INsTabbedPane.properties.TabCloseIcon.name(), true);
				properties.put(INsComponent.properties.Width.name(), this.getClientWidth());
				properties.put(INsComponent.properties.Height.name(), this.getClientHeight());
				MDIArea = new MDITabbedPane(NsdkMdiPane.this, null, properties);
				MDIArea.addFireableListener(NsSelectedEvent.class, new TabSelectionListener());
				// Activation is also re-evaluated whenever the application runs its delayed
				// operations.
				NsAppInstance.addDelayedOperationListener(new INsApplicationFireableListener<NsDelayedOperationEvent>() {

					@Override
					public void triggerEvent(NsDelayedOperationEvent e) {
						manageActivateMDIArea();
					}
					
				});
			}
		}
	}

	public void addCloseListener (INsFireableListener<NsUserEvent> listener) {
		closeListeners.add(listener);
	}

	@Override
	public void setClientSize(int w, int h) {
		// The tabbed area is resized together with the pane. In floating mode, or before the area
		// exists, only the pane itself is resized.
		if (MDIArea != null)
			MDIArea.setSize(w, h);
		super.setClientSize(w, h);
	}
	
	/**
	 * Appends a tab holding a new NsTabbedPaneLayout, selects it as the last index, and updates
	 * activation. It returns the container into which the child's layout is moved.
	 */
	private NsLayoutContainer createTab(String caption) {
		NsTabbedPaneLayout layout = new NsTabbedPaneLayout(MDIArea);
		MDIArea.insertAtEnd(caption, layout);
		MDIArea.setSelected(MDIArea.getTabCount() - 1);
		manageActivateMDIArea();
		return layout.getLayoutContainer();
	}

	/**
	 * A floating child only has its window hidden. A tabbed child goes through
	 * MDITabbedPane.deleteAt, which may notify closeListeners and keep the tab.
	 */
	protected void deletePane(NsdkPane child) {
		if (child.floatingPane) {
			if (child.floatingParent != null)
				child.floatingParent.setVisible(false);
		} else {
			MDIArea.deleteAt(MDIArea.getTabIndex(child.getNsdkLayout()));
			manageActivateMDIArea();
		}
	}

	/**
	 * Brings a child's tab or floating window in line with its isVisible flag and hands the menu
	 * to whichever pane ends up in front.
	 */
	protected void setVisible(NsdkPane child) {
		if (child.floatingPane) {
			if (child.floatingParent != null) {
				child.floatingParent.setVisible(child.isVisible());
				if (child.isVisible())
					child.reloadMenu();
				else
					reloadMenu();
			} else {
				reloadMenu();
			}
			return;
		}
		// A child counts as tabbed when its layout's parent form is a tab layout, so this says
		// whether it currently has a tab.
		boolean curVisibility = child.getNsdkLayout().getParentForm() instanceof NsTabbedPaneLayout;
		// When nothing changes, a visible child is reselected and supplies the menu, while a
		// hidden one leaves the menu to this pane.
		if (curVisibility == child.isVisible()) {
			if (curVisibility) {
				int index = MDIArea.getTabIndex(child.getNsdkLayout());
				if (index != -1) {
					MDIArea.setSelected(index);
					child.reloadMenu();
				}
			} else 
				reloadMenu();
			return;
		}
		// Showing a child opens a new tab captioned with its title and moves the child's layout
		// into it.
		if (child.isVisible()) {
			child.getNsdkLayout().internalChangeParent(createTab(child.getCaption()));
			child.reloadMenu();
		} else {
			// The tab index is read before the layout is moved back under the pane's hidden
			// container. After the move the tab no longer holds the layout.
			int index = MDIArea.getTabIndex(child.getNsdkLayout());
			child.getNsdkLayout().internalChangeParent(this.getLayoutContainer(false));
			if (index != -1) {
				child.getNsdkLayout().internalChangeParent(this.getLayoutContainer(false));
				MDIArea.deleteAt(index);
			}
			// Once the last tab is gone, the pane's own menu is restored.
			if (MDIArea.getTabCount() == 0) {
				reloadMenu();
			}
		}
		
		manageActivateMDIArea();
	}
	
	/**
	 * Copies a child's caption to its floating window or to its tab. A child with no tab is
	 * ignored.
	 */
	protected void setCaption(NsdkPane child) {
		if (child.floatingPane) {
			if (child.floatingParent != null)
				child.floatingParent.setCaption(child.getCaption());
		} else {
			if (MDIArea != null) {
				int index = MDIArea.getTabIndex(child.getNsdkLayout());
				if (index != -1) {
					MDIArea.setCaption(index, child.getCaption());
				}
			}
		}
	}
	
	/**
	 * Renaming the pane also reapplies the active child's caption to its tab or floating window.
	 */
	@Override
	public void setCaption(String title) {
		super.setCaption(title);
		if (getActivedChild() != null) {
			setCaption(getActivedChild());
		}
	}
	
	@Override
	public void setIcon(String icon) {
		getIconable().setIcon(icon);
	}

	@Override
	public String getIcon() {
		return getIconable().getIcon();
	}

	/**
	 * The main layout is preferred. Otherwise the sub-root form is used if it is iconable, and
	 * null is returned if neither applies.
	 */
	private INsIconable getIconable() {
		NsMainLayout main = getMainLayout();
		if (main != null)
			return main;
		NsForm root = getSubRootForm();
		if (root instanceof INsIconable)
			return (INsIconable)root;
		return null;
	}

	/**
	 * In tab mode, returns the selected tab's pane, or null when nothing is selected or the tab
	 * form is not an NsdkLayout. Without a tabbed area, returns the last entry of
	 * floatingChildren.
	 */
	public NsdkPane getActivedChild() {
		if (MDIArea != null) {
			int index = MDIArea.getSelected();
			if (index == -1)
				return null;
			NsForm form = MDIArea.getTab(index);
			if (form instanceof NsdkLayout)
				return ((NsdkLayout)form).getNsdkPane();
		} else if (floatingChildren.size() != 0) {
			return floatingChildren.get(floatingChildren.size() - 1);
		}
		return null;
	}

	@Override
	public void setBackground(NsColor color) {
		// The colour goes to the MDI layout's form in floating mode and to the tabbed area in tab
		// mode. The pane itself is coloured only before either exists.
		if (MDILayout != null)
			MDILayout.getFactoryForm().setBackground(color);
		else if (MDIArea != null)
			MDIArea.setBackground(color);
		else
			super.setBackground(color);
	}

	@Override
	protected void reloadMenu() {
		// The active child supplies the menu, and the pane's own menu is used only when no child
		// is active.
		NsdkPane activeChild = getActivedChild();
		if (activeChild != null) {
			activeChild.reloadMenu();
		} else {
			super.reloadMenu();
		}
	}
	
	/**
	 * Sends activation changes in tab mode only. Example: with tabs A and B and A last reported,
	 * selecting B sends A false and then B true. Closing B when it is the last tab sends B false
	 * and then the pane true. Opening a first tab sends the pane false and then the new child
	 * true.
	 */
	private void manageActivateMDIArea () {
		if (MDIArea != null) {
			NsdkPane oldActivateMDIAreaChild = activatedMDIAreaChild;
			activatedMDIAreaChild = getActivedChild();
			if (oldActivateMDIAreaChild != null) {
				if (oldActivateMDIAreaChild != activatedMDIAreaChild)
					oldActivateMDIAreaChild.sendEvent(new NsActivateFormEvent(oldActivateMDIAreaChild, false));
			}
			if (MDIArea.getTabCount() == 0) {
				if (!activatedMDIArea) {
					activatedMDIArea = true;
					this.sendEvent(new NsActivateFormEvent(this, true));
				}
			}
			else {
				if (activatedMDIArea) {
					activatedMDIArea = false;
					this.sendEvent(new NsActivateFormEvent(this, false));
				}
				if (activatedMDIAreaChild != null) {
					if (oldActivateMDIAreaChild != activatedMDIAreaChild)
						activatedMDIAreaChild.sendEvent(new NsActivateFormEvent(activatedMDIAreaChild, true));
				}
			}
		}
	}
	
	/**
	 * Under anchoring, resizes the newly selected pane to the tabbed area's client size if they
	 * differ. It then reloads the menu and updates activation.
	 */
	private class TabSelectionListener implements INsComponentFireableListener<NsSelectedEvent> {

		@Override
		public void triggerEvent(NsSelectedEvent e) {
			NsdkPane pane = getActivedChild();
			if (pane != null) {
				if (NsdkAppInstance.isAnchoring()) {
					if (pane.getWidth() != MDIArea.getClientWidth() || pane.getHeight() != MDIArea.getClientHeight())
						pane.setSize(MDIArea.getClientWidth(), MDIArea.getClientHeight());
				}
				pane.reloadMenu();
			} else {
				reloadMenu();
			}
			manageActivateMDIArea();
		}
		
	}
	
}
