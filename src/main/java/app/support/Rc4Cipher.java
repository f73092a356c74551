/*
 * Applies the RC4 stream cipher with a fixed embedded key, XORing the keystream into the given
 * array in place and returning that same array. XOR with the same keystream undoes itself, so
 * calling transform twice on the same bytes restores them. Each call builds a fresh state, so the
 * keystream always restarts.
 */
package app.support;

public class Rc4Cipher {
    public static byte[] transform(byte[] data) {
        return transformWithKey(data, "QrMgt8GGYI6T52ZY5AnhtxkLzb8egpFn3j5JELI8H6wtACbUnZ5cc3aYTsTRbmkAkRJeYbtx92LPBWm7nBO9UIl7y5i5MQNmUZNf5QENurR5tGyo7yJ2G0MBjWvy6iAtlAbacKP0SwOUeUWx5dsBdyhxa7Id1APtybSdDgicBDuNjI0mlZFUzZSS9dmN8lBD0WTVOMz0pRZbR3cysomRXOO1ghqjJdTcyDIxzpNAEszN8RMGjrzyU7Hjbmwi6YNK");
    }

    private static byte[] transformWithKey(byte[] data, String key) {
        if (data == null || key == null) return null;
        Rc4State state = createState(key);
        if (state == null) return null;
        return crypt(data, state);
    }

    /**
     * Key scheduling starts from the identity permutation and swaps each slot with one chosen
     * using the key characters, cycled through by x. Any exception, such as one from charAt,
     * returns null.
     */
    private static Rc4State createState(String key) {
        if (key == null) return null;
        Rc4State s = new Rc4State();
        int x = 0;
        int y = 0;
        for (int i = 0; i < 256; i++) {
            s.sbox[i] = i;
        }
        s.iIndex = 0;
        s.jIndex = 0;
        try {
            for (int i = 0; i < 256; i++) {
                y = (key.charAt(x) + s.sbox[i] + y) % 256;
                int swap = s.sbox[i];
                s.sbox[i] = s.sbox[y];
                s.sbox[y] = swap;
                x++;
                x %= key.length();
            }
        } catch (Exception e) {
            return null;
        }
        return s;
    }

    private static byte[] crypt(byte[] data, Rc4State s) {
        if (data == null || s == null) return null;
        int x = s.iIndex;
        int y = s.jIndex;
        for (int i = 0; i < data.length; i++) {
            x++;
            x %= 256;
            y = (s.sbox[x] + y) % 256;
            int swap = s.sbox[x];
            s.sbox[x] = s.sbox[y];
            s.sbox[y] = swap;
            // The output byte is the permutation entry found at the sum of the two swapped
            // entries, modulo 256.
            int index = (s.sbox[x] + s.sbox[y]) % 256;
            data[i] = (byte) (s.sbox[index] ^ data[i]);
        }
        s.iIndex = x;
        s.jIndex = y;
        return data;
    }

    private static class Rc4State {
        int[] sbox = new int[256];
        int iIndex;
        int jIndex;
    }
}
