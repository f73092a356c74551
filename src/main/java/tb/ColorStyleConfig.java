package tb;

/**
 * The SKU panel's colour style: type 1 is the second palette, type 3 the third, any other the first.
 */
public class ColorStyleConfig {
    public int type;

    public ColorStyleConfig() {
    }

    public ColorStyleConfig(int type) {
        this.type = type;
    }
}
