// Stand-in for the message chat kit's component model base.
package com.taobao.message.chat.component.messageflow.base;

public class BaseModel {
}
