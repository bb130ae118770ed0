/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.control;

import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.behavior.INsFocusIndexable;
import fr.veldafen.natjet.event.INsLostFocusFireable;

public interface INsComboBox extends INsComponent, INsFocusIndexable, INsLostFocusFireable {

    void setValue(String value);

    void deleteAll();

    void insertAtEnd(String item);

    void setSelected(Integer index);

    Object getSelected();
}
