/* Stand-in for the host web UI framework: not the real one. A container of forms, owned by a layout. */
package fr.veldafen.natjet.window;

import java.util.ArrayList;
import java.util.List;

public class NsLayoutContainer {

    private final NsForm parentLayout;
    private final boolean hidden;
    private String name;
    final List<NsForm> forms = new ArrayList<NsForm>();

    public NsLayoutContainer(NsForm parentLayout, boolean hidden) {
        this.parentLayout = parentLayout;
        this.hidden = hidden;
        if (parentLayout != null) {
            parentLayout.ownedContainers.add(this);
        }
    }

    public NsForm getParentLayout() {
        return parentLayout;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHidden() {
        return hidden;
    }

    /** The forms in this container, in the order they came in. */
    public List<NsForm> getForms() {
        return new ArrayList<NsForm>(forms);
    }

    /** Places the form here and shows it. */
    public NsForm internalDisplay(Integer userTag, NsForm form) {
        if (form.getContainer() != this) {
            form.internalChangeParent(this);
        }
        form.internalDisplayed();
        return form;
    }
}
