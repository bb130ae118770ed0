/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.util;

public class NsColor {

    public static final NsColor TRANSPARENT = new NsColor(0, 0, 0, true);
    public static final NsColor BLACK = new NsColor(0, 0, 0);
    public static final NsColor GRAY = new NsColor(128, 128, 128);
    public static final NsColor BLUE = new NsColor(0, 0, 255);
    public static final NsColor GREEN = new NsColor(0, 255, 0);
    public static final NsColor CYAN = new NsColor(0, 255, 255);
    public static final NsColor RED = new NsColor(255, 0, 0);
    public static final NsColor MAGENTA = new NsColor(255, 0, 255);
    public static final NsColor YELLOW = new NsColor(255, 255, 0);
    public static final NsColor WHITE = new NsColor(255, 255, 255);

    private final int red;
    private final int green;
    private final int blue;
    private final boolean transparent;

    public NsColor(int r, int g, int b) {
        this(r, g, b, false);
    }

    private NsColor(int r, int g, int b, boolean transparent) {
        this.red = r;
        this.green = g;
        this.blue = b;
        this.transparent = transparent;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NsColor)) {
            return false;
        }
        NsColor other = (NsColor) obj;
        return red == other.red && green == other.green && blue == other.blue && transparent == other.transparent;
    }

    @Override
    public int hashCode() {
        return ((red << 16) | (green << 8) | blue) * 2 + (transparent ? 1 : 0);
    }

    @Override
    public String toString() {
        return transparent ? "NsColor[transparent]" : "NsColor[" + red + "," + green + "," + blue + "]";
    }
}
