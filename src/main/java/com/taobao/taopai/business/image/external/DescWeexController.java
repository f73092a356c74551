package com.taobao.taopai.business.image.external;

/**
 * State the image editor's pages share for the run.
 */
public class DescWeexController {

    public static class Switch {

        private static boolean cropApplied;

        /** A crop was confirmed on a picture in this run. */
        public static void setCropApplied(boolean applied) {
            cropApplied = applied;
        }
    }
}
