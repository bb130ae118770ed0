/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.control;

import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.behavior.INsFocusIndexable;
import fr.veldafen.natjet.behavior.INsTextComponent;
import fr.veldafen.natjet.event.INsLostFocusFireable;

public interface INsTextField extends INsComponent, INsTextComponent, INsFocusIndexable, INsLostFocusFireable {

    void setText(String text);
}
