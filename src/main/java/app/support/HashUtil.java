package app.support;

/**
 * 64-bit hash of a template name (FNV-1a over its UTF-16 chars), the key under which widgets,
 * handlers and parsers are registered.
 */
public class HashUtil {

    private static final long OFFSET_BASIS = 0xcbf29ce484222325L;

    private static final long PRIME = 0x100000001b3L;

    public static long hash(String name) {
        if (name == null) {
            return 0L;
        }
        long h = OFFSET_BASIS;
        for (int i = 0; i < name.length(); i++) {
            h ^= name.charAt(i);
            h *= PRIME;
        }
        return h;
    }

    public static long a(String name) {
        return hash(name);
    }
}
