/*
 * Turns off context menus on a pane's components unless their EnableContextMenu custom property is
 * true. It also watches the pane's own property so it can turn menus off when that property
 * becomes false. manageContextMenuForComponents must run to register the listener and scan the
 * current components.
 */
package fr.veldafen.nsdk.util;

import fr.veldafen.copyright.NsCopyright;
import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.behavior.INsCustomPropertiesable;
import fr.veldafen.natjet.event.INsFireableListener;
import fr.veldafen.natjet.event.NsCustomPropertyChangedEvent;
import fr.veldafen.nsdk.window.NsdkPane;

@NsCopyright
public class NsdkContextMenu {
	
	public static enum ContextMenuCustomProperties implements INsCustomPropertiesable.CustomPropertyKey {
		
		//get or set status of context menu
		EnableContextMenu,
		
		;
		
	}
	
	public static void manageContextMenuForComponents(NsdkPane pane) {

		// The listener is kept on the pane, so repeated calls register it only once.
		if (pane.enableContextMenuListener == null) {
			pane.enableContextMenuListener = new NsdkEnableContextMenuListener(pane);
			pane.addFireableListener(NsCustomPropertyChangedEvent.class, pane.enableContextMenuListener);
		}
		
		for (INsComponent comp : pane.getComponents()) {
			Object value = comp.getCustomProperty(ContextMenuCustomProperties.EnableContextMenu);
			if (value instanceof String) {
				value = Boolean.valueOf((String) value);
			}
			// A missing value counts as disabled, so only true or a string that parses to true
			// keeps a component's menu. For example, "yes" parses to false.
			if (value == null || Boolean.FALSE.equals(value)) {
				pane.getFactoryForm().disableContextMenuForComponent(comp);
			}
		}
	}
	
	public static class NsdkEnableContextMenuListener implements INsFireableListener<NsCustomPropertyChangedEvent> {
		
		NsdkPane pane;
		
		public NsdkEnableContextMenuListener(NsdkPane pane) {
			this.pane = pane;
		}

		public void triggerEvent(NsCustomPropertyChangedEvent e) {
			// Events for other properties are ignored, and the value is reread from the pane
			// instead of being taken from the event.
			if (!ContextMenuCustomProperties.EnableContextMenu.name().equals(e.getProperty())) return;
			
			Object value = pane.getCustomProperty(ContextMenuCustomProperties.EnableContextMenu);
			if (value instanceof String) {
				value = Boolean.valueOf((String) value);
			}
			// Only false acts here, passing a null component. Null or true leaves menus unchanged,
			// since nothing here re-enables them.
			if (Boolean.FALSE.equals(value)) {
				pane.getFactoryForm().disableContextMenuForComponent(null);
			}
		}
	}
}
