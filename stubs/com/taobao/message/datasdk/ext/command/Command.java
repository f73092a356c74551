// Stand-in for the message SDK's command: an instruction the server pushes to a receiver (or a conversation), with its data.
package com.taobao.message.datasdk.ext.command;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

public class Command {
    private Target receiverTarget;
    private Target cvsTarget;
    private String data;

    public Command(Target receiverTarget, Target cvsTarget, String data) {
        this.receiverTarget = receiverTarget;
        this.cvsTarget = cvsTarget;
        this.data = data;
    }

    public Target getReceiverTarget() {
        return receiverTarget;
    }

    public Target getCvsTarget() {
        return cvsTarget;
    }

    public String getData() {
        return data;
    }
}
