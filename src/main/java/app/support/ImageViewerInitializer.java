package app.support;

import com.taobao.android.community.biz.imageviewer.CommunityImageViewerIniter;

/**
 * Registers the media viewer's card views and handlers once, before the first viewer opens.
 */
public class ImageViewerInitializer {

    private static boolean initialized;

    public static synchronized void init() {
        if (!initialized) {
            new CommunityImageViewerIniter().init();
            initialized = true;
        }
    }
}
