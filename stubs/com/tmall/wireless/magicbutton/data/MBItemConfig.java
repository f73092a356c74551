// Stand-in for the magic-button SDK's page rule (one entry of Orange MagicButton/rule): where the button sits, whether it
// drags and stays shown, and its default icon and action ({"pic", "action"}).
package com.tmall.wireless.magicbutton.data;

import com.alibaba.fastjson.JSONObject;

public class MBItemConfig {
    public Position position = new Position();
    public String draggable;
    public String permanent;
    public JSONObject defaultCake = new JSONObject();

    /** "true" or "1" (any case) is on. */
    public static boolean booleanFor(String value) {
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /** The button's distance from the screen's right and bottom edges, in dp. */
    public static class Position {
        public int right;
        public int bottom;
    }
}
