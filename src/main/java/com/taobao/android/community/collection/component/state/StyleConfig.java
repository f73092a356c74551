/*
 * Size, margins and the two labels of a state component; every int field starts at 0.
 */
package com.taobao.android.community.collection.component.state;

public class StyleConfig {
    public int width;
    public int height;
    public int marginLeft = 0;
    public int marginTop = 0;

    public String selectedText;
    public String text;
}
