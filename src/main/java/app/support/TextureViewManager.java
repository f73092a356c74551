/*
 * Tracks b-typed views created through PlatformViewFactory for one render view, keyed by ref,
 * together with their last bounds. isBoundsChanged creates the bounds entry that layoutTexture
 * reads, so it must run for a ref before layoutTexture does. Layout and touches go to the view's b
 * overloads, and removal takes the view out of any parent and calls onDestroy. Both maps are
 * HashMaps with no locking.
 */
package app.support;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.taobao.weex.render.frame.RenderView;
import com.taobao.weex.render.platform.texture.b;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextureViewManager {

    private RenderView renderView;
    private Map<String, b> textures;
    private Map<String, RectF> bounds;

    public TextureViewManager(RenderView renderView) {
        this.renderView = renderView;
        this.textures = new HashMap<>();
        this.bounds = new HashMap<>();
    }

    public void createTexture(String ref, String type, Map<String, String> attrs, Map<String, String> styles, List<String> events) {
        // Views from the factory that are not b instances are dropped, and a null from a failed
        // create stores nothing.
        PlatformView view = textures.get(ref);
        if (view == null) {
            view = PlatformViewFactory.createView(renderView, ref, type, attrs, styles, events);
        }
        if (view instanceof b) {
            textures.put(ref, ((b)view));
        }
    }

    public b getTexture(String ref) {
        return textures.get(ref);
    }

    public boolean isBoundsChanged(String ref, float x, float y, float w, float h) {
        RectF rect = bounds.get(ref);
        if (rect == null) {
            rect = new RectF();
            bounds.put(ref, rect);
        }
        // A new RectF is all zeros, so the first call reports a change unless the bounds are all
        // zero. Exact comparison: stored 0,0,100,50 with x 0, y 0, w 100, h 50 gives false.
        return rect.width() != w || rect.height() != h || rect.top != y || rect.left != x;
    }

    public void layoutTexture(String ref, float x, float y, float w, float h) {
        RectF rect = bounds.get(ref);
        // Stored as left, top, right, bottom: x 10, y 20, w 100, h 50 give 10, 20, 110, 70. The
        // bounds are recorded even when no view exists for the ref.
        rect.set(x, y, x + w, y + h);
        b view = textures.get(ref);
        if (view == null) {
            return;
        }
        view.b(x, y, w, h);
    }

    public void dispatchTouch(String ref, MotionEvent event, float x, float y) {
        b view = textures.get(ref);
        if (view != null) {
            view.b(event, x, y);
        }
    }

    public void removeTexture(String ref) {
        b view = textures.remove(ref);
        if (view != null) {
            ViewParent parent = view.getView().getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view.getView());
            }
            view.onDestroy();
        }
    }

    public void clearAll() {
        // Keys are copied first because removeTexture changes textures, and changing a HashMap
        // while iterating its live key set throws.
        Object[] objects = textures.keySet().toArray();
        for (Object object : objects) {
            if (object != null) {
                removeTexture(object.toString());
            }
        }
    }
}
