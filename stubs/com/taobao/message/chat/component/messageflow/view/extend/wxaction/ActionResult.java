// Stand-in for the message chat kit's action result: whether a card action's method did its work.
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

public class ActionResult {
    private boolean success;

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
