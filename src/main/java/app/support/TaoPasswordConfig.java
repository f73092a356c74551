package app.support;

/**
 * The share password settings: the simple dialog's title (share setting tpDialogTitle; the
 * layout's own title when empty).
 */
public class TaoPasswordConfig {

    public static String getDialogTitle() {
        return ShareConfig2.getString("tpDialogTitle", "");
    }
}
