package tb;

/**
 * The colour style the SKU panel's views read; the first palette unless the panel sets another.
 */
public class ColorStyleManager {

    private static ColorStyleConfig config = new ColorStyleConfig();

    public static ColorStyleConfig getColorStyle() {
        return config;
    }
}
