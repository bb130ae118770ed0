/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

/** Context info of an executed event: the index of the row concerned. */
public class NsIndexEventContext {

    private final int index;

    public NsIndexEventContext(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return String.valueOf(index);
    }
}
