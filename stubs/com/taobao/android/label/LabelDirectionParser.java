// Stand-in for the image label library: reads a label's direction from its orientation text.
package com.taobao.android.label;

public class LabelDirectionParser {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public static int parse(String orientation) {
        return "right".equalsIgnoreCase(orientation) ? RIGHT : LEFT;
    }
}
