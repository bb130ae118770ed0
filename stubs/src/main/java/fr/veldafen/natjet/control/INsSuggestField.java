/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.control;

import java.util.List;

import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.behavior.INsFocusIndexable;
import fr.veldafen.natjet.behavior.INsTextComponent;
import fr.veldafen.natjet.event.INsLostFocusFireable;

public interface INsSuggestField extends INsComponent, INsTextComponent, INsFocusIndexable, INsLostFocusFireable {

    void setSuggestList(List<String> suggestList);

    void setText(String text);
}
