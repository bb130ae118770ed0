/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.control;

import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjetinternal.util.PvPropertiesMapFactory;

public interface INsSlider extends INsComponent {

    enum properties implements PvPropertiesMapFactory.PropertyKey {
        SliderType
    }

    enum SliderType {
        Scrollbar
    }
}
