package tb;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Textures a frame keeps for reuse: put adds them, recycle gives them back.
 */
public class TextureCache {
    private final ArrayList<Texture> textures = new ArrayList<>();

    public void put(Texture... added) {
        Collections.addAll(textures, added);
    }

    public void recycle(Texture... recycled) {
        for (Texture t : recycled) {
            textures.remove(t);
        }
    }

    public int size() {
        return textures.size();
    }
}
