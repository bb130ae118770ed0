/* Stand-in for the host web UI framework: not the real one. The main window: a client container, a menu bar, a caption and an icon. */
package fr.veldafen.natjet.window;

import fr.veldafen.natjet.behavior.INsCaptionable;
import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.behavior.INsHierarchicalComponent;
import fr.veldafen.natjet.behavior.INsIconable;
import fr.veldafen.natjetinternal.control.IPvMenuBarOwner;
import fr.veldafen.natjetinternal.control.PvMenuBar;

import java.util.Map;

public class NsMainLayout extends NsForm implements IPvMenuBarOwner, INsCaptionable, INsIconable {

    private final NsLayoutContainer layoutContainer = new NsLayoutContainer(this, false);
    private final PvMenuBar menuBar = new PvMenuBar(this);
    private String caption;
    private String icon;

    public NsMainLayout() {
        super(NsRootLayout.getRootWindow().getLayoutContainer());
    }

    public NsLayoutContainer getLayoutContainer() {
        return layoutContainer;
    }

    public PvMenuBar getMenuBar() {
        return menuBar;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCaption() {
        return caption;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public INsComponent addComponent(INsHierarchicalComponent parentComp, Map<String, Object> loadProperties, String compType) {
        return menuBar.addComponent(parentComp, loadProperties, compType);
    }

    public void endHierarchicalComponent(INsHierarchicalComponent comp, Map<String, Object> loadProperties) {
    }
}
