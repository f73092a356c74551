// Stand-in for the Taopai GL engine's framebuffer cache (com.taobao.taopai.opengl.TextureCache): one framebuffer
// name per texture drawn into; with no EGL here the names are counted, not made.
package com.taobao.taopai.opengl;

import java.util.HashMap;

public class TextureCache {

    private final HashMap<Integer, Integer> framebuffers = new HashMap<>();
    private int lastName;

    /** The framebuffer that renders into the texture (made on first use). */
    public int acquire(int width, int height, int texture) {
        Integer name = framebuffers.get(texture);
        if (null == name) {
            name = ++lastName;
            framebuffers.put(texture, name);
        }
        return name;
    }

    /** Forgets the framebuffers of the last frame's pass textures. */
    public void reset() {
        framebuffers.clear();
    }

    public void close() {
        framebuffers.clear();
    }
}
