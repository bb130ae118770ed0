/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjetinternal.behavior;

import fr.veldafen.natjet.behavior.INsComponent;

public class PvWidget {

    /** The begin position (X or Y) counts unless the component is fixed from its end only. */
    public static boolean isBeginPositionPropertySignificant(INsComponent.EnhancedAnchorType anchor) {
        return anchor != INsComponent.EnhancedAnchorType.EndFixed;
    }
}
