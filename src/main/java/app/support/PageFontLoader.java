/*
 * Collects the page URLs waiting for one font family. Once a file path is set, it registers the
 * font file with each page through WXFontBridge and clears the list. An empty path, or one whose
 * file does not exist, resets the loader instead: both flags are cleared and pending pages are
 * dropped. Every add, flush and clear synchronizes on pendingPages.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.weex.render.bridge.WXFontBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PageFontLoader {
    private String filePath;

    private boolean ready;
    private boolean downloaded;

    private String fontFamily;
    private String fontUrl;

    private List<String> pendingPages;

    public PageFontLoader(String fontFamily, String fontUrl) {
        this.fontFamily = fontFamily;
        this.fontUrl = fontUrl;
        pendingPages = new ArrayList<>();
        this.ready = false;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
        flushPendingPages();
    }

    public void addPendingPage(String url) {
        if (ready) {
            return;
        }

        synchronized (pendingPages) {
            pendingPages.add(url);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    boolean matches(String fontFamily, String fontUrl) {
        // FontRegistry creates loaders only with a non-empty family and URL, so these fields are
        // non-null there; a null argument gives false.
        return this.fontFamily.equals(fontFamily) && this.fontUrl.equals(fontUrl);
    }

    private void flushPendingPages() {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            reset();
            return;
        }

        synchronized (pendingPages) {
            for (String url : pendingPages) {
                WXFontBridge.addPageFont(url, fontFamily, filePath);
            }
            pendingPages.clear();
        }
    }

    public void reset() {
        ready = false;
        downloaded = false;

        synchronized (pendingPages) {
            pendingPages.clear();
        }
    }
}
