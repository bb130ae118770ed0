/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.window;

public interface INsMsgBoxCapable {

    enum MsgBoxAnswer {
        OK, Cancel, Yes, No
    }
}
