/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.control;

import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjetinternal.util.PvPropertiesMapFactory;

public interface INsMenuItemExtra extends INsComponent {

    enum properties implements PvPropertiesMapFactory.PropertyKey {
        AsSeparator
    }

    String getCaption();

    void setCaption(String caption);

    boolean isChecked();

    void setChecked(boolean checked);

    boolean isHidden();
}
