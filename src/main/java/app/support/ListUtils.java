package app.support;

import java.util.ArrayList;

public class ListUtils {
    /**
     * True for a null list as well as an empty one.
     */
    public static boolean isNullOrEmpty(ArrayList itemList) {
        if (itemList == null || itemList.isEmpty()) {
            return true;
        }

        return false;
    }

    /** Whether the list is null or has no item. */
    public static boolean isEmpty(java.util.List<?> list) {
        return list == null || list.isEmpty();
    }
}
