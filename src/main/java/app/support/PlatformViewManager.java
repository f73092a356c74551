/*
 * Keeps the embedded platform views of one render view, keyed by component ref, and routes
 * render-side calls to them. createView builds a view through the factory once per ref. On the
 * first layout, layoutView attaches the view to the render view's embed container; after that it
 * resizes and moves it, using the per-ref states from checkLayoutChanged to decide when to call
 * onLayout. The remaining methods look up a ref and forward attrs, styles, commands, events,
 * touches and visibility, skipping unknown refs. Detaching drops layout state but keeps views for
 * reuse, while removeView discards the view and calls onDestroy.
 */
package app.support;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.taobao.weex.render.frame.RenderView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlatformViewManager {

    /**
     * Maps ref to view; entries stay until removeView, so a detached view is reused when it is
     * laid out again.
     */
    private Map<String, PlatformView> views = new ConcurrentHashMap<>();
    /**
     * Maps ref to the last applied bounds; entries are created by checkLayoutChanged and cleared
     * on detach.
     */
    private Map<String, ViewLayoutState> states = new ConcurrentHashMap<>();
    private RenderView renderView;

    public PlatformViewManager(RenderView renderView) {
        this.renderView = renderView;
    }

    public void layoutView(String ref, float x, float y, float w, float h) {
        PlatformView view = views.get(ref);
        if (view == null) {
            return;
        }
        // A view whose getView returns null stays registered but is never placed.
        if (view.getView() == null) {
            return;
        }
        if (view.getView().getParent() == null) {
            // first layout: attach the view to the embed container at the given position
            int width = (int) w;
            int height = (int) h;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.leftMargin = (int) x;
            params.topMargin = (int) y;
            params.width = width;
            params.height = height;
            // Index 0 puts the view first in the container's child order, so it is drawn behind
            // children added earlier.
            renderView.getEmbedViewContainer().addView(view.getView(), 0, params);
            views.put(ref, view);
            // onAttached runs before the first onLayout, so a subclass can start loading content
            // before it learns its bounds.
            view.onAttached();
            view.onLayout(x, y, w, h);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getView().getLayoutParams();
            // Layout params are reset only on a size change, because setLayoutParams requests a
            // new layout pass.
            if (params.width != (int) w || params.height != (int) h) {
                params.width = (int) w;
                params.height = (int) h;
                view.getView().setLayoutParams(params);
            }
            // Later moves use translation against the margins fixed at first layout: margin 10 and
            // new x 40 give translationX 30, with no relayout.
            view.getView().setTranslationX(x - params.leftMargin);
            view.getView().setTranslationY(y - params.topMargin);

            ViewLayoutState state = states.get(ref);
            // The state must already exist, which checkLayoutChanged ensures for this ref;
            // onLayout fires only when the stored bounds differ from the new ones.
            if (isLayoutDirty(state, x, y, w, h)) {
                view.onLayout(x, y, w, h);
            }
            // Saved after the comparison, so the next call compares against these bounds.
            state.set(x, y, w, h);
        }
    }

    /**
     * check layout dirty
     * @param ref the component ref
     * @param x component's layout x
     * @param y component's layout y
     * @param w component's width
     * @param h component's height
     * @return whether the layout state changed
     */
    public boolean checkLayoutChanged(String ref, float x, float y, float w, float h) {
        // A ref seen for the first time gets a new state and always counts as changed.
        ViewLayoutState state = states.get(ref);
        if (state == null) {
            state = new ViewLayoutState();
            states.put(ref, state);
            return true;
        }
        // Uses the 1e-5 tolerance, so bounds that move by less than that on every field count as
        // unchanged.
        return FloatUtils.notEqual(state.width, w) ||
                FloatUtils.notEqual(state.height, h) ||
                FloatUtils.notEqual(state.y, y) ||
                FloatUtils.notEqual(state.x, x);
    }

    public boolean isLayoutDirty(ViewLayoutState state, float x, float y, float w, float h) {
        //for the initial layout state, we have a special check
        if (state.width == 0 || state.height == 0) {
            // A zero width or height never counts as dirty, so the layout right after attaching
            // only records its bounds and does not call onLayout a second time, even if the bounds
            // moved.
            return false;
        }
        // Exact comparison here, unlike the tolerance used in checkLayoutChanged.
        return state.width != w || state.height != h || state.y != y || state.x != x;
    }

    public void createView(String ref, String type, Map<String, String> attrs, Map<String, String> styles, List<String> events) {
        PlatformView view = views.get(ref);
        // An existing view for the ref is kept, and the new type and data are ignored.
        if (view == null) {
            view = PlatformViewFactory.createView(renderView, ref, type, attrs, styles, events);
        }
        // The factory returns null when creation fails, for example for an unregistered type, and
        // then nothing is stored.
        if (view != null) {
            views.put(ref, view);
        }
    }

    public PlatformView getView(String ref) {
        return views.get(ref);
    }

    public void removeView(String ref) {
        // Removed from the map first, so later calls for this ref find nothing while the view is
        // torn down.
        PlatformView view = views.remove(ref);
        if (view != null) {
            if (view.getView() != null) {
                ViewParent parent = view.getView().getParent();
                // Only a ViewGroup parent offers removeView.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view.getView());
                }
            }
            view.onDestroy();
        }
    }

    public void updateAttrs(String ref, Map<String, String> attrs) {
        PlatformView view = views.get(ref);
        if (view != null) {
            view.onAttrs(attrs);
        }
    }

    public void updateStyles(String ref, Map<String, String> styles) {
        PlatformView view = views.get(ref);
        if (view != null) {
            view.onStyles(styles);
        }
    }

    public void dispatchCommand(String ref, String param) {
        PlatformView view = views.get(ref);
        if (view != null) {
            view.onCommand(param);
        }
    }

    public void dispatchEvent(String ref, String event) {
        PlatformView view = views.get(ref);
        if (view != null) {
            view.onEvent(event);
        }
    }

    public void showView(String ref) {
        PlatformView view = views.get(ref);
        if (view != null) {
            view.show();
        }
    }

    public void hideView(String ref) {
        PlatformView view = views.get(ref);
        if (view != null) {
            view.hide();
        }
    }

    public void pauseAll() {
        // Iterating the concurrent map tolerates views being added or removed during the loop.
        for (Map.Entry<String, PlatformView> entry : views.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onPause();
            }
        }
    }

    public void resumeAll() {
        for (Map.Entry<String, PlatformView> entry : views.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onResume();
            }
        }
    }

    /**
     * Expects a view to be registered for ref; the view leaves its container but stays in views.
     */
    public void detachView(String ref) {
        PlatformView view = getView(ref);
        if (view.getView() != null) {
            ViewParent parent = view.getView().getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view.getView());
            }
        }
        // With the state gone, the next checkLayoutChanged reports a change and the next
        // layoutView attaches the view afresh.
        states.remove(ref);
    }

    public void detachAll() {
        for (Map.Entry<String, PlatformView> entry : views.entrySet()) {
            if (entry.getValue() != null) {
                if (entry.getValue().getView() != null) {
                    detachView(entry.getKey());
                }
            }
        }
        // Also clears the states of views skipped above because their getView was null.
        states.clear();
    }

    /**
     * Calls onDestroy on each view but does not remove them from the map or from their parents.
     */
    public void destroyAll() {
        for (Map.Entry<String, PlatformView> entry : views.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onDestroy();
            }
        }
        states.clear();
    }

    public void dispatchTouch(String ref, MotionEvent event, float x, float y) {
        PlatformView view = views.get(ref);
        if (view != null) {
            view.onTouch(event, x, y);
        }
    }
}
