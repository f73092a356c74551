package app.support;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;

import java.util.Collections;
import java.util.List;

/**
 * What a trace-debug DUMP takes of a mini-app: the rects of the page's elements a selector matches, and a picture
 * of the app's window.
 */
public class TraceDebugSnapshot {

    /**
     * The page's elements live in its render (the engine's web view), which this build has not, so no element is
     * found for the selector.
     */
    public static List<Rect> collectElementRects(App app, Page page, String selector, int pageTopOffset) {
        return Collections.emptyList();
    }

    /** A picture of the window the app shows in, or null when it shows in no activity or has no size yet. */
    public static Bitmap captureScreenshot(App app) {
        if (app == null || app.getAppContext() == null || !(app.getAppContext().getContext() instanceof Activity)) {
            return null;
        }
        View window = ((Activity) app.getAppContext().getContext()).getWindow().getDecorView();
        if (window.getWidth() <= 0 || window.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return bitmap;
    }
}
