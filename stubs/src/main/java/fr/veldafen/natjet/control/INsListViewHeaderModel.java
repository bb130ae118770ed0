/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.control;

public interface INsListViewHeaderModel extends INsTableHeaderModel {

    void setStyleName(String styleName);
}
