/*
 * Hosts a Weex WXComponent as a platform view inside a RenderView: initView binds the base class,
 * builds the component from the initial attributes, styles and events, and getView returns its
 * host view. Later attribute, style, event and lifecycle callbacks are forwarded to that single
 * component. onLayout passes it a new size and position only when the width or height changes.
 */
package app.support;

import android.view.View;

import com.taobao.weex.WXSDKManager;
import com.taobao.weex.render.frame.RenderView;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.action.GraphicPosition;
import com.taobao.weex.ui.action.GraphicSize;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ComponentRenderView extends PlatformView {
    /**
     * Set in initView; the event and lifecycle forwarders below skip their call while it is null.
     */
    protected WXComponent component;
    private GraphicPosition position;
    private GraphicSize size;

    @Override
    public void initView(RenderView root, Map<String, String> attrs, Map<String, String> styles, List<String> events) {
        // super.bind runs first; createComponent then reads getRenderView(), getRef() and
        // getType() from the base class.
        super.bind(root, attrs, styles, events);
        component = createComponent(attrs, styles, events, getType());
        // Starting at 0x0 means any first layout with a non-zero width or height is applied, while
        // a first 0x0 layout is not.
        size = new GraphicSize(0, 0);
        position = new GraphicPosition(0, 0, 0, 0);
    }

    public WXComponent createComponent(Map<String, String> attrs, Map<String, String> styles, List<String> events, String type) {
        // The component belongs to the SDK instance for the render view's page id, has no parent,
        // and starts with empty data that carries this view's ref and type.
        WXComponent wxComponent = WXComponentFactory.newInstance(WXSDKManager.getInstance().getSDKInstance(getRenderView().getPageId()), null, new BasicComponentData<>(getRef(), getType(), ""));
        wxComponent.createView();
        wxComponent.updateAttrs(attrs);
        wxComponent.updateStyles(styles);
        wxComponent.addEvent(new HashSet(events));
        wxComponent.applyComponentEvents();
        return wxComponent;
    }

    @Override
    public View getView() {
        return component.getHostView();
    }

    @Override
    public void onAttached() {
        component.onActivityResume();
    }

    @Override
    public void onAppear() {
        if (component != null)
            component.notifyAppearStateChange("appear", "none");
    }

    @Override
    public void onDisappear() {
        if (component != null)
            component.notifyAppearStateChange("disappear", "none");
    }

    @Override
    public void onAttrs(Map<String, String> attrs) {
        if (component != null)
            component.updateAttrs(attrs);
    }

    @Override
    public void onStyles(Map<String, String> styles) {
        if (component != null)
            component.updateStyles(styles);
    }

    @Override
    public void onAddEvent(String event) {
        if (component != null) {
            component.getEvents().addEvent(event);
            component.addEvent(event);
        }
    }

    @Override
    public void onRemoveEvent(String event) {
        if (component != null)
            component.removeEvent(event);
    }

    @Override
    public void onResume() {
        if (component != null)
            component.onActivityResume();
    }

    @Override
    public void onPause() {
        if (component != null)
            component.onActivityPause();
    }

    @Override
    public void onDestroy() {
        if (component != null)
            component.destroy();
    }

    @Override
    public void onLayout(float left, float top, float width, float height) {
        super.onLayout(left, top, width, height);
        // A move that keeps the same width and height updates nothing. E.g. onLayout(10, 20, 100,
        // 50) after 0x0 stores 100x50 and passes 20, 70, 10, 110 to position.update.
        if (size.getWidth() != width || size.getHeight() != height) {
            size.update(width, height);
            position.update(top, top + height, left, left + width);
            component.setDemission(size, position);
            component.applyLayoutOnly();
        }
    }
}
