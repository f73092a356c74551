package tb;

/**
 * Texture units beyond unit 0 (which the drawn texture uses), handed out in turn.
 */
public class TextureUnitPool {
    private static final int UNITS = 8;
    private static int next = 1;

    public static synchronized int obtain() {
        int unit = next;
        next = next % (UNITS - 1) + 1;
        return unit;
    }
}
