/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.behavior;

import fr.veldafen.natjet.adapter.NsAdapter;
import fr.veldafen.natjet.event.INsFireable;
import fr.veldafen.natjet.window.NsForm;
import fr.veldafen.natjetinternal.behavior.IPvComponent;
import fr.veldafen.natjetinternal.util.PvPropertiesMapFactory;

public interface INsComponent extends INsFireable, INsGuiElement {

    enum properties implements PvPropertiesMapFactory.PropertyKey {
        X, XEnd, Y, YEnd, Width, Height, HorizontalAnchor, VerticalAnchor
    }

    enum EnhancedAnchorType {
        BeginFixed, EndFixed, BeginFixedAndEndFixed, Both
    }

    IPvComponent getBaseComponent();

    boolean isAdapter();

    boolean isAdapted();

    NsAdapter getAdaptedComponentInstance();

    String getName();

    NsForm getParentForm();

    NsForm getStaticEventForm();

    void setStaticEventForm(NsForm form);

    boolean isVisible();

    void setVisible(boolean visible);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    int getX();

    void setX(int x);

    int getY();

    void setY(int y);

    int getXEnd();

    int getYEnd();

    int getWidth();

    void setWidth(int width);

    int getHeight();

    void setHeight(int height);

    int getOffsetWidth();

    int getOffsetHeight();

    EnhancedAnchorType getHorizontalAnchor();

    void setHorizontalAnchor(EnhancedAnchorType anchor);

    EnhancedAnchorType getVerticalAnchor();

    void setVerticalAnchor(EnhancedAnchorType anchor);

    Object getUserData();

    Object getCustomProperty(INsCustomPropertiesable.CustomPropertyKey key);
}
