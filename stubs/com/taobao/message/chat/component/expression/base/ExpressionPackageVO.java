// Stand-in for the message chat kit's expression package view object: the package's id and roaming id.
package com.taobao.message.chat.component.expression.base;

public class ExpressionPackageVO {
    public Long pid;
    public String roamId;
}
