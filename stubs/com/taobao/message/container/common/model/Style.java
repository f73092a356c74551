// Stand-in for the message container's dynamic view style (sizes in 750-wide units, colours).
package com.taobao.message.container.common.model;

public class Style {
    public int width;
    public int height;
    public int fontSize;
    public String fontColor;
}
