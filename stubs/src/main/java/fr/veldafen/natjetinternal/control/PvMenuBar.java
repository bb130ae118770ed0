/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.control;

import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.behavior.INsHierarchicalComponent;
import fr.veldafen.natjet.control.INsMenuExtra;
import fr.veldafen.natjet.control.INsMenuItemExtra;
import fr.veldafen.natjet.window.NsForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The menu bar of a main window or of a window: a tree of menus and items. */
public class PvMenuBar {

    private final NsForm owner;
    private final List<INsComponent> menus = new ArrayList<INsComponent>();
    private boolean visible = true;
    private boolean enabled = true;

    public PvMenuBar(NsForm owner) {
        this.owner = owner;
    }

    public boolean isMenuType(String type) {
        return "MenuExtra".equals(type) || "MenuItemExtra".equals(type);
    }

    public INsMenuExtra createMenu(INsMenuExtra parent, String caption, String name) {
        return (INsMenuExtra) addComponent(parent, props(caption, name), "MenuExtra");
    }

    public INsMenuItemExtra createMenuItem(INsMenuExtra parent, String caption, String name) {
        return (INsMenuItemExtra) addComponent(parent, props(caption, name), "MenuItemExtra");
    }

    private static Map<String, Object> props(String caption, String name) {
        Map<String, Object> props = new HashMap<String, Object>();
        props.put("Caption", caption);
        props.put("Name", name);
        return props;
    }

    public INsComponent addComponent(INsHierarchicalComponent parent, Map<String, Object> loadProperties, String compType) {
        PvComponent comp = PvComponentFactory.create(compType, owner, loadProperties);
        if (parent == null) {
            menus.add(comp);
        } else {
            PvComponent.base(parent).internalAddChild(comp);
        }
        return comp;
    }

    /** (null, null) clears the bar; (parent, null) the entries under parent; else the menu itself. */
    public void deleteMenu(INsMenuExtra parent, INsMenuExtra menu) {
        if (menu == null && parent == null) {
            for (INsComponent comp : menus) {
                PvComponent.base(comp).internalSetDeleted();
            }
            menus.clear();
        } else if (menu == null) {
            PvComponent base = PvComponent.base(parent);
            for (INsComponent child : new ArrayList<INsComponent>(base.internalGetChildren())) {
                remove(child);
            }
        } else {
            remove(menu);
        }
    }

    public void deleteMenuItem(INsMenuItemExtra item) {
        remove(item);
    }

    private void remove(INsComponent comp) {
        PvComponent base = PvComponent.base(comp);
        if (base.internalGetParent() != null) {
            base.internalGetParent().internalRemoveChild(base);
        } else {
            menus.remove(base);
        }
        base.internalSetDeleted();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The entry reached by following these captions from the bar, or null. */
    public PvComponent find(String... captions) {
        List<INsComponent> level = menus;
        PvComponent found = null;
        for (String caption : captions) {
            found = null;
            for (INsComponent comp : level) {
                if (caption.equals(PvComponent.base(comp).internalGetProperties().get("Caption"))) {
                    found = PvComponent.base(comp);
                    break;
                }
            }
            if (found == null) {
                return null;
            }
            level = found.internalGetChildren();
        }
        return found;
    }

    /** One line an entry, indented by depth: caption, or "-" for a separator. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        describe(menus, "", sb);
        return sb.toString();
    }

    private static void describe(List<INsComponent> level, String indent, StringBuilder sb) {
        for (INsComponent comp : level) {
            PvComponent base = PvComponent.base(comp);
            Object caption = base.internalGetProperties().get("Caption");
            boolean separator = Boolean.TRUE.equals(base.internalGetProperties().get("AsSeparator"));
            sb.append(indent).append(separator ? "-" : String.valueOf(caption)).append('\n');
            describe(base.internalGetChildren(), indent + "  ", sb);
        }
    }
}
