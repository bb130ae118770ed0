/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.control;

import fr.veldafen.natjet.behavior.INsComponent;

public interface INsToggleButton extends INsComponent {

    boolean isChecked();

    void setChecked(boolean checked);

    String getCheckedValue();

    void setCheckedValue(String value);

    String getUncheckedValue();

    void setUncheckedValue(String value);

    String getValue();

    void setValue(String value);
}
