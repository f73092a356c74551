package tb;

/**
 * The SKU panel's colour style: type 1 is the second palette, any other the first.
 */
public class ColorStyleConfig {
    public int type;
}
