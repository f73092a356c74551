// Stand-in for the message UI kit's expression table: this stand-in has no expression images, so a text keeps its expression codes as typed.
package com.taobao.message.uikit.media.expression;

public class ExpressionTable {
    public static String convertExpression(String text) {
        return text == null ? "" : text;
    }
}
