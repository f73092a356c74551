package com.taobao.taopai.stage;

/**
 * The flags a compositor is created with, one bit each.
 */
public class RenderFlags {
    /** The stage keeps its size; setSize does not change it (composition stages). */
    public static final int SIZE_LOCKED = 1;
    /** The video is fitted into the stage with blurred sides. */
    public static final int FIT_BLUR = 2;
    /** Multisampled render targets. */
    public static final int MULTISAMPLE = 8;
    /** Stickers are aligned to the top of the stage. */
    public static final int STICKER_TOP_ALIGNED = 0x10;
    /** The engine's parameter 1 is turned on. */
    public static final int ENGINE_PARAM = 0x20;
    /** No layout is scheduled by track changes. */
    public static final int LAYOUT_BLOCKED = 0x40;

    public static boolean isSizeLocked(int flags) {
        return 0 != (flags & SIZE_LOCKED);
    }

    public static boolean hasFitBlur(int flags) {
        return 0 != (flags & FIT_BLUR);
    }

    public static boolean isStickerTopAligned(int flags) {
        return 0 != (flags & STICKER_TOP_ALIGNED);
    }

    public static boolean enablesEngineParam(int flags) {
        return 0 != (flags & ENGINE_PARAM);
    }

    public static boolean isLayoutBlocked(int flags) {
        return 0 != (flags & LAYOUT_BLOCKED);
    }
}
