package com.taobao.taopai.stage.content;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Codes of the face actions that trigger a sticker layer and of the layer types, as sticker documents name them.
 * A name gets its code when it is first read, so a code always maps back to the name it was read from.
 */
public class ActionCodes {

    private static final ArrayList<String> ACTIONS = new ArrayList<>();
    private static final ArrayList<String> TYPES = new ArrayList<>();

    /**
     * -1 for no action.
     */
    public static int codeOf(String name) {
        return null == name ? -1 : intern(ACTIONS, name);
    }

    public static String nameOf(int code) {
        return nameOf(ACTIONS, code, null);
    }

    public static int typeCodeOf(String name) {
        return null == name ? -1 : intern(TYPES, name);
    }

    public static String nameOf(int typeCode, String fallback) {
        return nameOf(TYPES, typeCode, fallback);
    }

    public static boolean isImagePath(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        return lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".webp");
    }

    public static boolean isIndexPath(String path) {
        return path.toLowerCase(Locale.ROOT).endsWith(".json");
    }

    private static synchronized int intern(ArrayList<String> names, String name) {
        int code = names.indexOf(name);
        if (code < 0) {
            names.add(name);
            code = names.size() - 1;
        }
        return code;
    }

    private static synchronized String nameOf(ArrayList<String> names, int code, String fallback) {
        return code >= 0 && code < names.size() ? names.get(code) : fallback;
    }
}
