/* Stand-in for the host web UI framework: not the real one. A message box as it was asked for; answer it with PvHost.answerMsgBox. */
package fr.veldafen.natjetinternal.window;

import fr.veldafen.natjet.event.INsFormFireableListener;
import fr.veldafen.natjet.event.NsMsgBoxFormEvent;
import fr.veldafen.natjet.window.NsForm;

public class PvMsgBox {

    private final NsForm owner;
    private final String text;
    private final String title;
    private String icon = "Information";
    private String type = "OK";
    private INsFormFireableListener<NsMsgBoxFormEvent> listener;

    public PvMsgBox(NsForm owner, String text, String title) {
        this.owner = owner;
        this.text = text;
        this.title = title;
    }

    public PvMsgBox typeOKCancel() {
        type = "OKCancel";
        return this;
    }

    public PvMsgBox iconWarning() {
        icon = "Warning";
        return this;
    }

    public PvMsgBox iconError() {
        icon = "Error";
        return this;
    }

    public PvMsgBox listener(INsFormFireableListener<NsMsgBoxFormEvent> listener) {
        this.listener = listener;
        return this;
    }

    public NsForm getOwner() {
        return owner;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public INsFormFireableListener<NsMsgBoxFormEvent> getListener() {
        return listener;
    }
}
