/*
 * Splits a pane's visible area into a main container and four attached border areas (top, bottom,
 * left, right) using an NsBorderLayout, or into the main container alone when the
 * Ignore5AreasLayoutFacility bit is set. getLayoutContainer maps an attach position to its
 * container. updateDisplayChildWindow places and styles one area's separator from the owning
 * NsdkPane's settings. The client size getters and setters add or subtract the attached children's
 * true sizes, so callers work with the full extent.
 */
package fr.veldafen.nsdk.window;

import fr.veldafen.copyright.NsCopyright;
import fr.veldafen.natjet.window.NsBorderLayout;
import fr.veldafen.natjet.window.NsLayoutContainer;
import fr.veldafen.natjet.window.NsLayoutSeparator;

import java.util.HashMap;
import java.util.Map;

/**
 * class used to handle the 5 pane areas defined in NsdkPane class 
 * Its role is to map the 4 attached areas and the main area
 * to the layout containers of a NsBorderLayout
 *
 */
@NsCopyright
public class Nsdk5AreaLayout extends NsdkMultiPaneLayout {
	
	/**
	 * main receives the visible content; areas and borderLayout stay null when the 5-area facility
	 * is ignored.
	 */
	private NsLayoutContainer main = null;
	private Map<NsdkPane.AttachChildPosition, NsLayoutContainer> areas = null;
	private NsBorderLayout borderLayout = null;

	protected Nsdk5AreaLayout(NsLayoutContainer parent) {
		this(parent, NsdkLayout.FullLayoutFacilities);
	}
	protected Nsdk5AreaLayout(NsLayoutContainer parent, int facilityMask) {
		super(parent, facilityMask);
		
		// Mask 1 (Ignore5AreasLayoutFacility) skips the border layout; FullLayoutFacilities (0)
		// builds it.
		if ((facilityMask & NsdkLayout.Ignore5AreasLayoutFacility) != 0) {
			main = super.getLayoutContainer(true);
		} else {
			// The border layout sits inside the parent's visible container, so main becomes its
			// Center area.
			borderLayout = new NsBorderLayout(super.getLayoutContainer(true));
	
			areas = new HashMap<NsdkPane.AttachChildPosition, NsLayoutContainer>(4);
			
			areas.put(NsdkPane.AttachChildPosition.TopArea, borderLayout.getLayoutContainer(NsBorderLayout.NsBorderArea.Top));
			areas.put(NsdkPane.AttachChildPosition.BottomArea, borderLayout.getLayoutContainer(NsBorderLayout.NsBorderArea.Bottom));
			areas.put(NsdkPane.AttachChildPosition.LeftArea, borderLayout.getLayoutContainer(NsBorderLayout.NsBorderArea.Left));
			areas.put(NsdkPane.AttachChildPosition.RightArea,borderLayout.getLayoutContainer(NsBorderLayout.NsBorderArea.Right));
			
			main = borderLayout.getLayoutContainer(NsBorderLayout.NsBorderArea.Center);
		}
	}
	
	@Override
	public NsLayoutContainer getLayoutContainer(boolean visible) {
		// Visible requests return main, so children go into the Center area; hidden requests keep
		// the inherited container.
		if (visible)
			return main;
		else
			return super.getLayoutContainer(visible);
	}
	
	protected NsLayoutContainer getLayoutContainer(NsdkPane.AttachChildPosition pos){
		// A null position means the main area; any position returns null when no border layout was
		// built.
		if (pos == null)
			return main;
		return areas == null ? null : areas.get(pos);
	}
	
	protected void updateDisplayChildWindow(NsdkPane.AttachChildPosition pos) {
		if (pos == null)
			return;
		NsdkPane mainPane = getNsdkPane();
		int size = 0;
		NsBorderLayout.NsBorderArea area = NsBorderLayout.NsBorderArea.Center;
		switch (pos) {
		case TopArea:
			area = NsBorderLayout.NsBorderArea.Top;break;
		case BottomArea:
			area = NsBorderLayout.NsBorderArea.Bottom;break;
		case LeftArea:
			area = NsBorderLayout.NsBorderArea.Left;break;
		case RightArea:
			area = NsBorderLayout.NsBorderArea.Right;break;
		}
		// An absent or hidden child collapses the area by setting the separator position to 0.
		if (mainPane.getChildWindow(pos) != null && mainPane.getChildWindow(pos).isVisible()) {
			size = mainPane.getAttachChildAreaSize(pos);
			// Falls back to the child's client height (top/bottom) or client width (left/right);
			// e.g. a left child 200 wide puts the separator at 200.
			if (size < 0) { // Value of the area size is not defined
				switch (pos) {
				case TopArea: case BottomArea:
					size = mainPane.getChildWindow(pos).getClientHeight();
					break;
				case LeftArea: case RightArea:
					size = mainPane.getChildWindow(pos).getClientWidth();
					break;
				}
			}
		} else {
			size = 0;
		}
		// Without a border layout there are no separators, so nothing is updated.
		NsLayoutSeparator separator = borderLayout == null ? null : borderLayout.getLayoutSeparator(area);
		if (separator != null) {
			separator.setPosition(size);
			separator.setColor(mainPane.getAttachChildSeparatorColor(pos));
			separator.setSize(mainPane.getAttachChildSeparatorWidth(pos));
			separator.setMovable(mainPane.isAttachChildSeparatorMovable(pos));
		}
	}
	
	/**
	 * True size is separator width plus the defined area size, or plus the child's full height or
	 * width when none is defined; e.g. separator 4 and area 150 give 154.
	 */
	private int getChildTrueSize(NsdkPane.AttachChildPosition pos) {
		if (pos == null)
			return 0;
		NsdkPane mainPane = getNsdkPane();
		NsdkPane child = mainPane.getChildWindow(pos);
		if (child == null)
			return 0;
		if (!child.isVisible())
			return 0;
		int s = mainPane.getAttachChildSeparatorWidth(pos);
		if (mainPane.getAttachChildAreaSize(pos) >= 0) {
			return s + mainPane.getAttachChildAreaSize(pos);
		} else {
			switch (pos) {
			case TopArea: case BottomArea:
				return s + child.getHeight();
			case LeftArea: case RightArea:
				return s + child.getWidth();
			}
		}
		return 0;
	}
	
	@Override
	public int getClientWidth() {
		// Main width plus both side areas; e.g. right 154, main 600, no left child gives 754.
		return getChildTrueSize(NsdkPane.AttachChildPosition.RightArea) + super.getClientWidth() + getChildTrueSize(NsdkPane.AttachChildPosition.LeftArea);
	}
	
	@Override
	public int getClientHeight() {
		return getChildTrueSize(NsdkPane.AttachChildPosition.TopArea) + super.getClientHeight() + getChildTrueSize(NsdkPane.AttachChildPosition.BottomArea);
	}
	
	@Override
	public void setClientWidth(int w) {
		// Subtracts the same side sizes, so setting 754 gives the main area 600 and getClientWidth
		// returns 754 again while the attached children stay unchanged.
		super.setClientWidth(w - getChildTrueSize(NsdkPane.AttachChildPosition.RightArea) - getChildTrueSize(NsdkPane.AttachChildPosition.LeftArea));
	}
	
	@Override
	public void setClientHeight(int h) {
		super.setClientHeight(h - getChildTrueSize(NsdkPane.AttachChildPosition.TopArea) - getChildTrueSize(NsdkPane.AttachChildPosition.BottomArea));
	}
	
	@Override
	public void setClientSize(int w, int h) {
		super.setClientSize(	w - getChildTrueSize(NsdkPane.AttachChildPosition.RightArea) - getChildTrueSize(NsdkPane.AttachChildPosition.LeftArea),
								h - getChildTrueSize(NsdkPane.AttachChildPosition.TopArea) - getChildTrueSize(NsdkPane.AttachChildPosition.BottomArea));
	}
	
	@Override
	public int getWidth() { // Full width including the attached areas
		// The client width already includes the attached areas, so the full width is the same
		// value.
		return getClientWidth();
	}

	@Override
	public int getHeight() { // Full height including the attached areas
		return getClientHeight();
	}
}
