/*
 * Tracks one PageFontLoader per font family between the two font callbacks. onFontAdded creates a
 * loader that queues the page, and onFontLoaded either hands the matching loader its downloaded
 * file or resets it, then drops it from the map. The single process-wide instance passes itself to
 * the SDK font adapter when it is first built.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.weex.WXSDKManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FontRegistry implements EventListener2 {
    private static volatile FontRegistry instance;
    private Context context;
    private Map<String, PageFontLoader> fontMap;

    private FontRegistry(Context context) {
        this.context = context;
        fontMap = new ConcurrentHashMap<>();
        WXSDKManager.getInstance().getFontAdapter().a(this);
    }

    /**
     * Double-checked lazy singleton; only the context from the first call is kept, and later
     * arguments are ignored.
     */
    public static FontRegistry getInstance(Context context) {
        if (instance == null) {
            synchronized (FontRegistry.class) {
                if (instance == null) {
                    instance = new FontRegistry(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onFontAdded(String url, String fontFamily, String remoteUrl) {
        if (TextUtils.isEmpty(fontFamily)
                || TextUtils.isEmpty(remoteUrl)
                || TextUtils.isEmpty(url)) {
            return;
        }

        PageFontLoader pageFontLoader = createFontLoader(url, fontFamily, remoteUrl);
        // A second add for the same family replaces the earlier loader and its queued page.
        fontMap.put(fontFamily, pageFontLoader);
    }

    @Override
    public void onFontLoaded(String fontFamily, String remoteUrl, String absolutePath) {
        PageFontLoader pageFontLoader = fontMap.get(fontFamily);
        if (pageFontLoader == null) {
            return;
        }

        // A load for the same family but a different remote URL is ignored, and the loader stays
        // in the map.
        if (pageFontLoader.matches(fontFamily, remoteUrl)) {
            fontMap.remove(fontFamily);

            if (TextUtils.isEmpty(absolutePath)) {
                pageFontLoader.reset();
            } else {
                pageFontLoader.setFilePath(absolutePath);
            }
        }
    }

    private PageFontLoader createFontLoader(String pageUrl, String fontFamily, String remoteSrc) {
        PageFontLoader pageFontLoader = new PageFontLoader(fontFamily, remoteSrc);
        if (!pageFontLoader.isReady()) {
            pageFontLoader.addPendingPage(pageUrl);
            if (!pageFontLoader.isDownloaded()) {
                pageFontLoader.setDownloaded(true);
            }
        }

        return pageFontLoader;
    }
}
