/* Stand-in for the host web UI framework: not the real one. A border layout separator. */
package fr.veldafen.natjet.window;

import fr.veldafen.natjet.util.NsColor;

public class NsLayoutSeparator {

    private int position;
    private int size;
    private boolean visible;
    private boolean movable;
    private NsColor color;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isMovable() {
        return movable;
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    public NsColor getColor() {
        return color;
    }

    public void setColor(NsColor color) {
        this.color = color;
    }
}
