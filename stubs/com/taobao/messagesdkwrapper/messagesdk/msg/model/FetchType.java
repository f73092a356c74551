// Stand-in for the message SDK wrapper's FetchType: page towards older or newer messages than the cursor.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public enum FetchType {
    FetchTypeOld, FetchTypeNew
}
