/*
 * Base class for native Android views embedded in a render view. Subclasses implement initView,
 * usually calling bind first to keep the render view and element data, and implement getView to
 * expose the view. PlatformViewManager then drives them through lifecycle hooks (attach, layout,
 * attrs, styles, commands, pause, resume, destroy) that are no-ops here and are overridden as
 * needed. show, hide and onTouch act directly on getView's result and do nothing when it is null.
 */
package app.support;

import android.view.MotionEvent;
import android.view.View;

import com.taobao.weex.render.frame.RenderView;

import java.util.List;
import java.util.Map;

public abstract class PlatformView {

    private RenderView renderView;
    /**
     * ref and type are set by PlatformViewFactory after construction and before initView.
     */
    private String ref;
    private String type;
    private Map<String, String> attrs;
    private Map<String, String> styles;
    private List<String> events;

    /**
     * Stores the maps and list by reference, so later changes the caller makes to them show up
     * through the getters.
     */
    public void bind(RenderView renderView, Map<String, String> attrs, Map<String, String> styles, List<String> events) {
        this.renderView = renderView;
        this.attrs = attrs;
        this.styles = styles;
        this.events = events;
    }

    public abstract void initView(RenderView renderView, Map<String, String> attrs, Map<String, String> styles, List<String> events);

    public void show() {
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (getView() != null) {
            // Uses INVISIBLE rather than GONE, so the view keeps its layout slot and size while
            // hidden.
            getView().setVisibility(View.INVISIBLE);
        }
    }

    public void onCommand(String command) {
    }

    public void onStyles(Map<String, String> styles) {
    }

    public void onAttached() {
    }

    public void onEvent(String name) {
    }

    public void onAppear() {
    }

    public void onDisappear() {
    }

    public void onAddEvent(String event) {
    }

    public void onRemoveEvent(String event) {
    }

    public void onAttrs(Map<String, String> attrs) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onTouch(MotionEvent event, float x, float y) {
        if (getView() != null) {
            // Passes the event on unchanged; this default ignores x and y.
            getView().dispatchTouchEvent(event);
        }
    }

    public void onLayout(float x, float y, float width, float height) {
    }

    public abstract View getView();

    public RenderView getRenderView() {
        return renderView;
    }

    public Map<String, String> getAttrs() {
        return attrs;
    }

    public Map<String, String> getStyles() {
        return styles;
    }

    public List<String> getEvents() {
        return events;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getRef() {
        return ref;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
