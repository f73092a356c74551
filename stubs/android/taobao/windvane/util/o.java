// Stand-in for the WindVane hybrid web container SDK: string helpers.
package android.taobao.windvane.util;

public class o {

    /** Whether the text is null or blank. */
    public static boolean b(String text) {
        return text == null || text.trim().length() == 0;
    }
}
