/*
 * Adapts one button whose underlying component can be a push button, a toggle button or a menu
 * button, and exposes all three interfaces at once. Each toggle and menu accessor checks the type
 * of the current base component and forwards the call only when it matches. Otherwise getters
 * return a neutral value (false, null, 0 or a new empty list) and setters do nothing. When the
 * button changes kind, mutateProperties saves the toggle or menu state of the outgoing source in
 * fields, lets the superclass perform the change, then reapplies that state to the new base
 * component, with defaults for missing values. The static helpers initialise a component by
 * running the push, toggle and menu initialisers in that order.
 */
package fr.veldafen.nsdk.adapter;

import fr.veldafen.copyright.NsCopyright;
import fr.veldafen.natjet.behavior.INsHierarchicalComponent;
import fr.veldafen.natjet.behavior.INsMenuElementModel;
import fr.veldafen.natjet.behavior.INsMenuItemModel;
import fr.veldafen.natjet.control.INsMenuButton;
import fr.veldafen.natjet.control.INsPushButton;
import fr.veldafen.natjet.control.INsToggleButton;
import fr.veldafen.natjet.util.NsTools;
import fr.veldafen.natjet.window.INsComponentContainer;
import fr.veldafen.natjetinternal.adapter.PvExecutableButtonAdapter;
import fr.veldafen.natjetinternal.behavior.IPvExecutableButton;
import fr.veldafen.natjetinternal.control.IPvMenuButton;
import fr.veldafen.natjetinternal.control.IPvPushButton;
import fr.veldafen.natjetinternal.control.IPvToggleButton;
import fr.veldafen.natjetinternal.control.PvMenuButton;
import fr.veldafen.natjetinternal.control.PvPushButton;
import fr.veldafen.natjetinternal.control.PvToggleButton;
import fr.veldafen.tools.layout.Position;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Defines a software button displaying:
 * -Only a picture
 * -Only text
 * -A picture with a text
 * This button can be "Toggle" or not.
 * This button can display a menu
 */
@NsCopyright
public class NsdkPictureButtonAdapter extends PvExecutableButtonAdapter<IPvExecutableButton> implements IPvNsdkPictureButton {
	
	/**
	 * Constructor
	 * @param componentContainer the component window container (usualy a natjetDisplay)
	 * @param parentComp the parent component
	 * @param loadProperties properties to initialize when the component is loaded
	 * @param compType composite hierarchic(Ex: Panel/Button/Tree/TreeGroup when a satellite component) to instantiante  
	 *       
	 */
	public NsdkPictureButtonAdapter(final INsComponentContainer componentContainer, final INsHierarchicalComponent parentComp, final Map<String, Object> loadProperties, final String compType) {
		super(componentContainer, parentComp, loadProperties, compType) ;
	}
	
	/**
	 * Initialises the properties with their definitive values
	 * @param ctrl component
	 * @param loadProperties properties to initialize when the component is loaded
	 */
	public static void setLoadProperties(final IPvNsdkPictureButton ctrl, final Map<String, Object> loadProperties) {
		// Runs the push, toggle and menu loaders in this fixed order on the same map; the control
		// implements all three interfaces, so each loader accepts it.
		PvPushButton.setLoadProperties(ctrl, loadProperties) ;
		PvToggleButton.setLoadProperties(ctrl, loadProperties) ;
		PvMenuButton.setLoadProperties(ctrl, loadProperties) ;
	}

	/**
	 * Initialises properties with default values
	 * @param ctrl component
	 */
	public static void setDefaultProperties(final IPvNsdkPictureButton ctrl) {
		// Same push, toggle, menu order as setLoadProperties, applied to default values.
		PvPushButton.setDefaultProperties(ctrl) ;
		PvToggleButton.setDefaultProperties(ctrl) ;
		PvMenuButton.setDefaultProperties(ctrl) ;
	}
	
	/**
	 * These fields hold state captured from the outgoing source in mutateProperties and persist
	 * between calls. A value saved by an earlier mutation is reapplied by a later one whose source
	 * did not overwrite it.
	 */
	boolean checked ;
	String checkedValue ;
	String uncheckedValue ;
	INsMenuButton.MenuType menuType ;
	int menuColumns ;
	boolean openCloseMenuEvent ;
	String selectedObject ;
	boolean hideSwitched ;
	String shortcutPrefix ;
	Position arrowPosition ;
	
	/**
	 * Buffer of menu elements moved from the old menu to the new one; it is cleared once they are
	 * reattached to a menu base.
	 */
	List<INsMenuElementModel> menu = new ArrayList<INsMenuElementModel>() ;
	
	@Override
	protected void mutateProperties(IPvExecutableButton source) {
		// A push-button source contributes nothing to save, even if it also implements the toggle
		// or menu interface. The toggle check comes first, so a source that is both toggle and
		// menu is saved as a toggle only.
		if ( ! (source instanceof IPvPushButton)) {
			if (source instanceof IPvToggleButton) {
				IPvToggleButton toggleSource = (IPvToggleButton) source ;
				this.checked = toggleSource.isChecked() ;
				this.checkedValue = toggleSource.getCheckedValue() ;
				this.uncheckedValue = toggleSource.getUncheckedValue() ;
			}
			else if (source instanceof IPvMenuButton) {
				IPvMenuButton menuSource = (IPvMenuButton) source ;
				this.menuType = menuSource.getMenuType() ;
				this.menuColumns = menuSource.getMenuColumns() ;
				this.openCloseMenuEvent = menuSource.isOpenCloseMenuEvent() ;
				this.selectedObject = (String) menuSource.getSelectedObject() ;
				this.hideSwitched = menuSource.isHideSwitched() ;
				this.shortcutPrefix = menuSource.getShortCutPrefix() ;
				this.arrowPosition = menuSource.getArrowPosition() ;
				// A fresh list is filled first and detached afterwards, so the detach loop
				// iterates this copy rather than the source's own content list.
				menu = new ArrayList<INsMenuElementModel>() ;
				for (INsMenuElementModel element : menuSource.getMenuContent()) {
					menu.add(element) ;
				}
				// Detaches the saved elements from the source menu
				for (INsMenuElementModel element : menu) {
					// Elements are detached rather than deleted, so they can be attached to the
					// new base component after the superclass call.
					menuSource.detachMenuElement(element) ;
				}
			}
		}
		// The superclass runs between capture and restore. The checks below call
		// getBaseComponent() after it, so the restore targets whatever component is in place once
		// it returns.
		super.mutateProperties(source);
		// Restoring mirrors capture: nothing for a push button, toggle state for a toggle, menu
		// state otherwise. Example: on a first mutation from a menu button to a toggle button,
		// checked is false and both values are null, so the toggle receives false and the NsTools
		// default checked and unchecked values.
		if ( ! (getBaseComponent() instanceof IPvPushButton)) {
			if (getBaseComponent() instanceof IPvToggleButton) {
				this.setChecked(checked) ;
				this.setCheckedValue(checkedValue == null ? NsTools.getCurrentDefaultCheckedValue() : checkedValue) ;
				this.setUncheckedValue(uncheckedValue == null ? NsTools.getCurrentDefaultUncheckedValue() : uncheckedValue) ;
			}
			else if (getBaseComponent() instanceof IPvMenuButton) {
				// Elements are attached in their saved order, then the buffer is cleared. If the
				// new base is not a menu button, the buffer keeps them untouched.
				for (INsMenuElementModel element : menu) {
					this.attachMenuElement(element) ;
				}
				menu.clear() ;
				// Missing values get defaults: a null type becomes Open, zero columns become 1 and
				// a null arrow position becomes Right. For example, a first mutation from a toggle
				// gives an opening, single-column menu with its arrow on the right. Booleans and
				// strings are reapplied as stored, including false and null.
				this.setMenuType(menuType == null ? INsMenuButton.MenuType.Open : menuType) ;
				this.setMenuColumns(menuColumns == 0 ? 1 : menuColumns) ;
				this.setOpenCloseMenuEvent(openCloseMenuEvent) ;
				this.setSelectedObject(selectedObject) ;
				this.setHideSwitched(hideSwitched) ;
				this.setShortCutPrefix(shortcutPrefix) ;
				this.setArrowPosition(arrowPosition == null ? Position.Right : arrowPosition) ;
			}
		}
	}
	
	/**
	 * The push type is fixed: this getter always answers Button, and setPushButtonType ignores its
	 * argument.
	 */
	public INsPushButton.PushButtonType getPushButtonType() {
		return INsPushButton.PushButtonType.Button ;
	}
	
	public void setPushButtonType(INsPushButton.PushButtonType type) {
	}

	/**
	 * Toggle accessors, down to setValue, forward only when the base is an INsToggleButton.
	 * Otherwise getters return false or null and setters do nothing.
	 */
	@Override
	public boolean isChecked() {
		if (getBaseComponent() instanceof  INsToggleButton) {
			return ((INsToggleButton) getBaseComponent()).isChecked() ;
		}
		return false ;
	}

	public void setChecked(boolean newValue) {
		if (getBaseComponent() instanceof  INsToggleButton) {
			((INsToggleButton) getBaseComponent()).setChecked(newValue) ;
		}		
	}

	@Override
	public String getCheckedValue() {
		if (getBaseComponent() instanceof  INsToggleButton) {
			return ((INsToggleButton) getBaseComponent()).getCheckedValue() ;
		}
		return null ;
	}

	public void setCheckedValue(String value) {
		if (getBaseComponent() instanceof  INsToggleButton) {
			((INsToggleButton) getBaseComponent()).setCheckedValue(value) ;
		}		
	}

	@Override
	public String getUncheckedValue() { 
		if (getBaseComponent() instanceof  INsToggleButton) {
			return ((INsToggleButton) getBaseComponent()).getUncheckedValue() ;
		}
		return null ;
	}

	public void setUncheckedValue(String value) {
		if (getBaseComponent() instanceof  INsToggleButton) {
			((INsToggleButton) getBaseComponent()).setUncheckedValue(value) ;
		}		
	}

	public String getValue() {
		if (getBaseComponent() instanceof  INsToggleButton) {
			return ((INsToggleButton) getBaseComponent()).getValue() ;
		}
		return null ;
	}

	public void setValue(String value) {
		if (getBaseComponent() instanceof  INsToggleButton) {
			((INsToggleButton) getBaseComponent()).setValue(value) ;
		}		
	}

	/**
	 * Menu content is tested against IPvMenuButton, unlike most menu accessors, which test
	 * INsMenuButton. When the base is not a menu button, getMenuContent returns a new empty list.
	 */
	@Override
	public void setMenuContent(List<INsMenuElementModel> menuContent) {
		if (getBaseComponent() instanceof  IPvMenuButton) {
			((IPvMenuButton) getBaseComponent()).setMenuContent(menuContent) ;
		}	
	}

	@Override
	public List<INsMenuElementModel> getMenuContent() {
		 if (getBaseComponent() instanceof  IPvMenuButton) {
			return ((IPvMenuButton) getBaseComponent()).getMenuContent() ;
		}
		return new ArrayList<INsMenuElementModel>() ;
	}

	/**
	 * The remaining menu accessors forward only when the base is an INsMenuButton. Otherwise
	 * getters fall back to null, false or 0, and setters do nothing.
	 */
	public void setMenuType(INsMenuButton.MenuType menuType) {
		if (getBaseComponent() instanceof  INsMenuButton) {
			((INsMenuButton) getBaseComponent()).setMenuType(menuType) ;
		}	
	}

	@Override
	public INsMenuButton.MenuType getMenuType() {
		if (getBaseComponent() instanceof  INsMenuButton) {
			return ((INsMenuButton) getBaseComponent()).getMenuType() ;
		}
		return null ;
	}

	public void setMenuColumns(int columns) {
		if (getBaseComponent() instanceof  INsMenuButton) {
			((INsMenuButton) getBaseComponent()).setMenuColumns(columns) ;
		}
	}

	/**
	 * A non-menu base yields 0 columns, the value mutateProperties replaces with one column when
	 * restoring.
	 */
	@Override
	public int getMenuColumns() {
		if (getBaseComponent() instanceof  INsMenuButton) {
			return ((INsMenuButton) getBaseComponent()).getMenuColumns() ;
		}
		return 0 ;
	}

	public void setArrowPosition(Position position) {
		if (getBaseComponent() instanceof  INsMenuButton) {
			((INsMenuButton) getBaseComponent()).setArrowPosition(position) ;
		}
	}

	@Override
	public Position getArrowPosition() {
		if (getBaseComponent() instanceof  INsMenuButton) {
			return ((INsMenuButton) getBaseComponent()).getArrowPosition() ;
		}
		return null ;
	}

	public void setHideSwitched(boolean hidden) {
		if (getBaseComponent() instanceof  INsMenuButton) {
			((INsMenuButton) getBaseComponent()).setHideSwitched(hidden) ;
		}
	}

	@Override
	public boolean isHideSwitched() {
		if (getBaseComponent() instanceof  INsMenuButton) {
			return ((INsMenuButton) getBaseComponent()).isHideSwitched() ;
		}
		return false ;
	}

	public void setItemIconPositionAsButton(boolean asButton) {
		if (getBaseComponent() instanceof  INsMenuButton) {
			((INsMenuButton) getBaseComponent()).setItemIconPositionAsButton(asButton) ;
		}
	}

	public boolean isItemIconPositionAsButton() {
		if (getBaseComponent() instanceof  INsMenuButton) {
			return ((INsMenuButton) getBaseComponent()).isItemIconPositionAsButton() ;
		}
		return false ;
	}

	public void setShortCutPrefix(String prefix) {
		if (getBaseComponent() instanceof  INsMenuButton) {
			((INsMenuButton) getBaseComponent()).setShortCutPrefix(prefix) ;
		}
	}
	
	@Override
	public String getShortCutPrefix() { 
		if (getBaseComponent() instanceof  INsMenuButton) {
			return ((INsMenuButton) getBaseComponent()).getShortCutPrefix() ;
		}
		return null ;
	}

	/**
	 * The overload without a position is the one mutateProperties uses to append restored
	 * elements. The positional overload forwards its index unchanged.
	 */
	public void attachMenuElement(INsMenuElementModel element) {
		if (getBaseComponent() instanceof  INsMenuButton) {
			((INsMenuButton) getBaseComponent()).attachMenuElement(element) ;
		}
	}

	public void attachMenuElement(int position, INsMenuElementModel element) {
		if (getBaseComponent() instanceof  INsMenuButton) {
			((INsMenuButton) getBaseComponent()).attachMenuElement(position, element) ;
		}
	}

	@Override
	public void detachMenuElement(INsMenuElementModel element) {
		if (getBaseComponent() instanceof  INsMenuButton) {
			((INsMenuButton) getBaseComponent()).detachMenuElement(element) ;
		}
	}

	/**
	 * Deleting forwards to the base's delete operations, which are distinct from
	 * detachMenuElement, the call mutateProperties uses.
	 */
	public void deleteMenuElement(INsMenuElementModel element) {
		if (getBaseComponent() instanceof  INsMenuButton) {
			((INsMenuButton) getBaseComponent()).deleteMenuElement(element) ;
		}
	}

	public void deleteMenuContent() {
		if (getBaseComponent() instanceof  INsMenuButton) {
			((INsMenuButton) getBaseComponent()).deleteMenuContent() ;
		}
	}

	public void refreshMenu() {
		if (getBaseComponent() instanceof  INsMenuButton) {
			((INsMenuButton) getBaseComponent()).refreshMenu() ;
		}
	}

	/**
	 * Tested against IPvMenuButton rather than INsMenuButton, like the content, save and restore
	 * methods.
	 */
	@Override
	public void refreshMenuImmediatly() {
		if (getBaseComponent() instanceof  IPvMenuButton) {
			((IPvMenuButton) getBaseComponent()).refreshMenuImmediatly() ;
		}		
	}

	public INsMenuElementModel getMenuElement(String id) {
		if (getBaseComponent() instanceof  INsMenuButton) {
			return ((INsMenuButton) getBaseComponent()).getMenuElement(id) ;
		}
		return null ;
	}

	@Override
	public boolean isOpenCloseMenuEvent() {
		if (getBaseComponent() instanceof  INsMenuButton) {
			return ((INsMenuButton) getBaseComponent()).isOpenCloseMenuEvent() ;
		}
		return false ;
	}

	public void setOpenCloseMenuEvent(boolean activate) {
		if (getBaseComponent() instanceof  INsMenuButton) {
			((INsMenuButton) getBaseComponent()).setOpenCloseMenuEvent(activate) ;
		}		
	}

	@Override
	public boolean isSelected(INsMenuItemModel item) {
		if (getBaseComponent() instanceof  INsMenuButton) {
			return ((INsMenuButton) getBaseComponent()).isSelected(item) ;
		}
		return false ;
	}

	@Override
	public boolean isSelectedObject(String value) {
		if (getBaseComponent() instanceof  INsMenuButton) {
			return ((INsMenuButton) getBaseComponent()).isSelectedObject(value) ;
		}
		return false ;
	}

	@Override
	public void setSelected(INsMenuItemModel item) {
		if (getBaseComponent() instanceof  INsMenuButton) {
			((INsMenuButton) getBaseComponent()).setSelected(item) ;
		}		
	}

	@Override
	public void setSelectedObject(String value) {
		if (getBaseComponent() instanceof  INsMenuButton) {
			((INsMenuButton) getBaseComponent()).setSelectedObject(value) ;
		}		
	}

	public boolean isSelected() {
		if (getBaseComponent() instanceof  INsMenuButton) {
			return ((INsMenuButton) getBaseComponent()).isSelected() ;
		}
		return false ;
	}

	public void clearSelection() {
		if (getBaseComponent() instanceof  INsMenuButton) {
			((INsMenuButton) getBaseComponent()).clearSelection() ;
		}		
	}

	/**
	 * The base's selection is cast to INsMenuItemModel; getSelectedObject likewise casts the
	 * base's value to String.
	 */
	@Override
	public INsMenuItemModel getSelected() {
		if (getBaseComponent() instanceof  INsMenuButton) {
			return (INsMenuItemModel) ((INsMenuButton) getBaseComponent()).getSelected() ;
		}
		return null ;
	}

	@Override
	public String getSelectedObject() {
		if (getBaseComponent() instanceof  INsMenuButton) {
			return (String) ((INsMenuButton) getBaseComponent()).getSelectedObject() ;
		}
		return null ;
	}

	/**
	 * Text is read and written only when the base is a menu button. With any other base, getText
	 * returns null and setText does nothing.
	 */
	public String getText() {
		if (getBaseComponent() instanceof  INsMenuButton) {
			return ((INsMenuButton) getBaseComponent()).getText() ;
		}
		return null ;
	}

	public void setText(String text) {
		if (getBaseComponent() instanceof  INsMenuButton) {
			((INsMenuButton) getBaseComponent()).setText(text) ;
		}		
	}

	/**
	 * Saving and restoring go through IPvMenuButton. With another base, saveMenuContent returns
	 * null rather than the empty list getMenuContent gives, and restoreMenuContent does nothing.
	 */
	@Override
	public List<INsMenuElementModel> saveMenuContent() {
		if (getBaseComponent() instanceof  IPvMenuButton) {
			return ((IPvMenuButton) getBaseComponent()).saveMenuContent() ;
		}
		return null ;
	}

	@Override
	public void restoreMenuContent(List<INsMenuElementModel> menuContent) {
		if (getBaseComponent() instanceof  IPvMenuButton) {
			((IPvMenuButton) getBaseComponent()).restoreMenuContent(menuContent) ;
		}		
	}
}
