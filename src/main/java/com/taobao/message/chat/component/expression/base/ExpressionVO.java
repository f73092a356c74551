package com.taobao.message.chat.component.expression.base;

/** One cell of the expression panel: 1 an expression (its picture and code), 2 the delete key. */
public class ExpressionVO {
    public int type;
    public int iconRes;
    public String value;
}
