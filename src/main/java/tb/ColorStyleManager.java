package tb;

/**
 * The colour style the SKU panel's views read; the first palette unless the panel sets another.
 * The switches are off unless the panel turns them on: simple mode (only selected or not),
 * greyed-out values that can still be chosen, and value images.
 */
public class ColorStyleManager {

    private static ColorStyleConfig config = new ColorStyleConfig();

    public static boolean simpleMode;
    public static boolean uncheckedEnabled;
    public static boolean imageEnabled;

    public static ColorStyleConfig getColorStyle() {
        return config;
    }
}
