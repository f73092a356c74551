// Stand-in for the message SDK's error codes: the code a page's crash report goes under.
package com.taobao.message.kit.model.exception;

public class MsgErrorCode {
    public static final String MSG_ERROR_FEED_BACK_ERR = "MSG_ERROR_FEED_BACK_ERR";
}
