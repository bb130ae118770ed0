package fr.veldafen.nsdk.window;

import fr.veldafen.copyright.NsCopyright;
import fr.veldafen.natjet.behavior.INsFormSelector;
import fr.veldafen.natjet.control.INsTemplate;
import fr.veldafen.natjet.window.NsEmptyLayout;
import fr.veldafen.natjet.window.NsForm;
import fr.veldafen.natjet.window.NsLayoutContainer;
import fr.veldafen.natjet.window.NsMdiLayout;
import fr.veldafen.natjet.window.NsTabbedPaneLayout;
import fr.veldafen.natjet.window.NsTemplateLayout;
import fr.veldafen.nsdk.application.NsdkAppInstance;

import java.util.List;

/**
 * Class used to handles all the layout operations in order to see in the same 
 * time as many panes (NsdkPane) as required
 *
 */
@NsCopyright
public class NsdkLayout extends Nsdk5AreaLayout {

	/**
	 * Mask values are bits. 0 keeps every facility.
	 */
	public static final int FullLayoutFacilities = 0;

	/**
	 * Useful when a 5 panes layout is not required 
	 * => no border layout is created, just one container for the Main zone
	 */
	public static final int Ignore5AreasLayoutFacility = 1;
	public static final int IgnoreMainLayoutFacility = 2;
	
	public NsdkLayout(NsLayoutContainer parent) {
		this(parent, FullLayoutFacilities);
	}
	
    public NsdkLayout(NsLayoutContainer parent, int facilityMask) {
    	super(parent,facilityMask);

    	setKeepOpened(true);
    }
	
	public NsdkLayout getParentNsdkLayout() {
    	// This is non-null only when the nearest enclosing layout is itself an NsdkLayout.
    	NsEmptyLayout parent = getEnclosingEmptyLayout(getContainer(), false);
    	if (parent != null && (parent instanceof NsdkLayout))
    		return (NsdkLayout) parent;
    	else
    		return null;
    }

	/**
	 * Walks up parent layouts until it reaches an NsEmptyLayout or null. Floating-pane templates
	 * resume from the pane's parent container, and MDI layouts step through the form's template
	 * layout. Other templates and tabbed panes are crossed only when traverseControlLayout is
	 * true; otherwise the walk returns null. Any other layout is cast to NsForm.
	 */
	public static NsEmptyLayout getEnclosingEmptyLayout(NsLayoutContainer container, boolean traverseControlLayout) {
    	if (container == null)
    		return null;
    	Object parentLayout = container.getParentLayout();
    	
    	while (parentLayout != null && !(parentLayout instanceof NsEmptyLayout)) {
    		// This is tested before the traverseControlLayout branch, so floating panes are always
    		// crossed.
    		if (parentLayout instanceof NsTemplateLayout && NsdkPane.FloatingPaneId.equals(((NsTemplateLayout) parentLayout).getParent().getName())) {
    			INsTemplate template = ((NsTemplateLayout) parentLayout).getParent();
    			parentLayout = getEnclosingEmptyLayout(
    					((NsdkPane.FloatingPane) template.getParentForm()).parent, traverseControlLayout);
    		} else if (parentLayout instanceof NsMdiLayout) {
    			NsTemplateLayout templateLayout = (NsTemplateLayout) ((NsMdiLayout) parentLayout).getParentForm();
    			parentLayout = templateLayout.getParentForm();
    		} else if (!traverseControlLayout && (parentLayout instanceof NsTemplateLayout || parentLayout instanceof NsTabbedPaneLayout)) {
    			return null;
    		} else if (parentLayout instanceof NsTemplateLayout) {
    			INsTemplate template = ((NsTemplateLayout) parentLayout).getParent();
    			parentLayout = template.getParentForm();
    		} else if (parentLayout instanceof NsTabbedPaneLayout) {
	    		INsFormSelector tabbedPane = ((NsTabbedPaneLayout) parentLayout).getParent();
	    		parentLayout = tabbedPane.getParentForm();
    		} else 
    			parentLayout = ((NsForm)parentLayout).getParentForm();
    	}
    	return (NsEmptyLayout) parentLayout;
    }
	
	public void setVisible(boolean visible, NsdkPane.AttachChildPosition pos) {
    	NsLayoutContainer container = null;
    	// Attaching to an area needs visible, a position and a parent NsdkLayout. Every other case
    	// goes to the main or hidden container of the enclosing layout, and nothing happens when
    	// there is none.
    	if (visible && pos != null && getParentNsdkLayout() != null) // Attaching to one of the 5 areas of the parent layout
    		container = getParentNsdkLayout().getLayoutContainer(pos);
    	else { // Attaching to the main area of its parent layout
	    	if (getEnclosingEmptyLayout(getContainer(), false) == null)
	    		return;
    		container = getEnclosingEmptyLayout(getContainer(), false).getLayoutContainer(visible);
    	}
    	internalChangeParent(container);
    }

	// Panes at the same level: main panes at top level, otherwise the parent layout's children
	protected List<NsdkPane> getBrothers() {
		// With no parent NsdkLayout, the main panes are the brothers.
		if (getParentNsdkLayout() == null)
			return NsdkAppInstance.getMainPanes();
		else 
			return getParentNsdkLayout().getChildren();
	}
	
	public NsLayoutContainer getDefaultLayoutContainer() {
		return getLayoutContainer(true);
	}
}
