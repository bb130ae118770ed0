/* Stand-in for the host web UI framework: not the real one. Showing forms and walking a form hierarchy. */
package fr.veldafen.natjetinternal.window;

import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.window.NsForm;
import fr.veldafen.natjet.window.NsPane;
import fr.veldafen.natjetinternal.control.PvComponent;

public class PvForm {

    public static void showForm(NsForm form, boolean visible) {
        if (visible) {
            form.show();
        } else {
            form.internalSetFormVisible(false);
        }
    }

    /**
     * Walks a form (or a component) depth first: parsePane(pane, true, level) before a pane's
     * content and parsePane(pane, false, level) after it, parseComponent around each component.
     * It descends into the forms of layout containers, templates and tabbed panes.
     */
    public static class NsParseFormHierarchyListener {

        private final NsForm form;
        private final INsComponent component;

        public NsParseFormHierarchyListener(NsForm form) {
            this.form = form;
            this.component = null;
        }

        public NsParseFormHierarchyListener(INsComponent component) {
            this.form = null;
            this.component = component;
        }

        public void startProcess() {
            if (form != null) {
                walkForm(form, 0);
            } else if (component != null) {
                walkComponent(component, 0);
            }
        }

        public boolean parsePane(NsPane pane, boolean init, int level) {
            return true;
        }

        public boolean parseComponent(INsComponent component, boolean init, int level) {
            return true;
        }

        private void walkForm(NsForm f, int level) {
            if (f instanceof NsPane) {
                NsPane pane = (NsPane) f;
                if (parsePane(pane, true, level)) {
                    for (INsComponent comp : pane.getComponents().toArray(new INsComponent[0])) {
                        walkComponent(comp, level + 1);
                    }
                    for (NsForm child : f.internalGetContainedForms()) {
                        walkForm(child, level + 1);
                    }
                }
                parsePane(pane, false, level);
            } else {
                for (NsForm child : f.internalGetContainedForms()) {
                    walkForm(child, level + 1);
                }
            }
        }

        private void walkComponent(INsComponent comp, int level) {
            if (parseComponent(comp, true, level)) {
                PvComponent base = PvComponent.base(comp);
                for (INsComponent child : base.internalGetChildren().toArray(new INsComponent[0])) {
                    walkComponent(child, level + 1);
                }
                for (NsForm f : base.internalGetForms()) {
                    walkForm(f, level + 1);
                }
            }
            parseComponent(comp, false, level);
        }
    }
}
