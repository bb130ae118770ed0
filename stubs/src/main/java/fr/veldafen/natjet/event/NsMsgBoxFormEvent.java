/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.event;

import fr.veldafen.natjet.window.INsMsgBoxCapable;

public class NsMsgBoxFormEvent extends NsEvent {

    private final INsMsgBoxCapable.MsgBoxAnswer answer;

    public NsMsgBoxFormEvent(Object source, INsMsgBoxCapable.MsgBoxAnswer answer) {
        super(source);
        this.answer = answer;
    }

    public INsMsgBoxCapable.MsgBoxAnswer getAnswer() {
        return answer;
    }
}
