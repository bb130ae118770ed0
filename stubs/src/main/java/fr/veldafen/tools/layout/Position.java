/* Stand-in for the maker's utility library: not the real one. */
package fr.veldafen.tools.layout;

public enum Position {
    Left, Right
}
