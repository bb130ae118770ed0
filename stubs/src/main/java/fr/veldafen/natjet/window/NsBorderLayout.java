/* Stand-in for the host web UI framework: not the real one. Five areas and the four separators around the centre. */
package fr.veldafen.natjet.window;

import java.util.EnumMap;
import java.util.Map;

public class NsBorderLayout extends NsForm {

    public enum NsBorderArea {
        Top, Bottom, Left, Right, Center
    }

    private final Map<NsBorderArea, NsLayoutContainer> areas = new EnumMap<NsBorderArea, NsLayoutContainer>(NsBorderArea.class);
    private final Map<NsBorderArea, NsLayoutSeparator> separators = new EnumMap<NsBorderArea, NsLayoutSeparator>(NsBorderArea.class);

    public NsBorderLayout(NsLayoutContainer container) {
        super(container);
        for (NsBorderArea area : NsBorderArea.values()) {
            areas.put(area, new NsLayoutContainer(this, false));
            if (area != NsBorderArea.Center) {
                separators.put(area, new NsLayoutSeparator());
            }
        }
    }

    public NsLayoutContainer getLayoutContainer(NsBorderArea area) {
        return areas.get(area);
    }

    public NsLayoutSeparator getLayoutSeparator(NsBorderArea area) {
        return separators.get(area);
    }

    public void setLeftSeparatorPosition(int position) {
        separators.get(NsBorderArea.Left).setPosition(position);
    }

    public void setLeftSeparatorVisible(boolean visible) {
        separators.get(NsBorderArea.Left).setVisible(visible);
    }

    public void setLeftSeparatorSize(int size) {
        separators.get(NsBorderArea.Left).setSize(size);
    }

    public void setLeftSeparatorMovable(boolean movable) {
        separators.get(NsBorderArea.Left).setMovable(movable);
    }

    public void setRightSeparatorPosition(int position) {
        separators.get(NsBorderArea.Right).setPosition(position);
    }

    public void setRightSeparatorVisible(boolean visible) {
        separators.get(NsBorderArea.Right).setVisible(visible);
    }

    public void setRightSeparatorSize(int size) {
        separators.get(NsBorderArea.Right).setSize(size);
    }

    public void setRightSeparatorMovable(boolean movable) {
        separators.get(NsBorderArea.Right).setMovable(movable);
    }

    public void setTopSeparatorPosition(int position) {
        separators.get(NsBorderArea.Top).setPosition(position);
    }

    public void setTopSeparatorVisible(boolean visible) {
        separators.get(NsBorderArea.Top).setVisible(visible);
    }

    public void setTopSeparatorSize(int size) {
        separators.get(NsBorderArea.Top).setSize(size);
    }

    public void setTopSeparatorMovable(boolean movable) {
        separators.get(NsBorderArea.Top).setMovable(movable);
    }

    public void setBottomSeparatorPosition(int position) {
        separators.get(NsBorderArea.Bottom).setPosition(position);
    }

    public void setBottomSeparatorVisible(boolean visible) {
        separators.get(NsBorderArea.Bottom).setVisible(visible);
    }

    public void setBottomSeparatorSize(int size) {
        separators.get(NsBorderArea.Bottom).setSize(size);
    }

    public void setBottomSeparatorMovable(boolean movable) {
        separators.get(NsBorderArea.Bottom).setMovable(movable);
    }

    public int getTopSeparatorPosition() {
        return separators.get(NsBorderArea.Top).getPosition();
    }

    public int getBottomSeparatorPosition() {
        return separators.get(NsBorderArea.Bottom).getPosition();
    }
}
