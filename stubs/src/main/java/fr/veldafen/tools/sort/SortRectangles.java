/* Stand-in for the maker's utility library: not the real one. */
package fr.veldafen.tools.sort;

public class SortRectangles {

    public enum OrderAlgorithm {
        Default, Horizontal, Vertical
    }
}
