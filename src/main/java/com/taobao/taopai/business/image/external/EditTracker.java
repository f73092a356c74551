/*
 * Three process-wide flags in static fields, so every page writes the same values; each setter
 * simply overwrites its flag, with nothing here resetting them.
 */
package com.taobao.taopai.business.image.external;

/**
 * What the editor's exports used, for its tracking.
 */
public class EditTracker {

    public static class Recorder {

        private static boolean graffitiUsed;
        private static boolean stickerUsed;
        private static boolean cropped;

        public static void setGraffitiUsed(boolean used) {
            graffitiUsed = used;
        }

        public static void setStickerUsed(boolean used) {
            stickerUsed = used;
        }

        public static void setCropped(boolean used) {
            cropped = used;
        }
    }
}
