/* Stand-in for the host web UI framework: not the real one. A pane embedded in a container. */
package fr.veldafen.natjet.window;

import fr.veldafen.natjet.control.INsMenuExtra;
import fr.veldafen.natjet.control.INsMenuItemExtra;
import fr.veldafen.natjetinternal.control.IPvMenuItemExtra;
import fr.veldafen.natjetinternal.util.PvPropertiesMapFactory;

public abstract class NsContentPane extends NsPane {

    public enum privateProperties implements PvPropertiesMapFactory.PropertyKey {
        SWTStackLayout
    }

    public NsContentPane() {
    }

    public NsContentPane(NsLayoutContainer container, Object initUserData) {
        this(container, initUserData, true);
    }

    /** With build false the subclass builds itself. */
    public NsContentPane(NsLayoutContainer container, Object initUserData, boolean build) {
        super(container);
        internalSetInitData(initUserData);
        if (build) {
            internalBuild(initUserData);
        }
    }

    /** Initialisation of a pane constructed without a container. */
    public void internalInitForm(NsLayoutContainer container, Object initUserData, boolean removeOther) {
        internalChangeParent(container);
        internalSetInitData(initUserData);
    }

    public INsMenuExtra createMenu(INsMenuExtra parent, String caption, String name) {
        return getMainLayout() == null ? null : getMainLayout().createMenu(parent, caption, name);
    }

    public INsMenuItemExtra createMenuItem(INsMenuExtra parent, String caption, String name) {
        return getMainLayout() == null ? null : getMainLayout().createMenuItem(parent, caption, name);
    }

    public void deleteMenuItem(IPvMenuItemExtra item) {
        if (getMainLayout() != null) {
            getMainLayout().deleteMenuItem(item);
        }
    }

    public void setMenuEnabled(boolean enabled) {
        if (getMainLayout() != null) {
            getMainLayout().setMenuEnabled(enabled);
        }
    }
}
