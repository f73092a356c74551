/*
 * Video component view that uses the registered "videoplus" component, or a plain "video"
 * component when none is registered. The control view is hidden by default, and in both cases the
 * attributes, styles and events are applied again after the view is created.
 */
package app.support;

import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.WXComponentRegistry;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class VideoPlusRenderView extends ComponentRenderView {
    @Override
    public WXComponent createComponent(Map<String, String> attrs, Map<String, String> styles, List<String> events, String type) {
        // Writes into the caller's attrs map, so the default also shows up in the map given to
        // initView. An explicit value, even "false", is kept.
        if (!attrs.containsKey("controlsViewHidden")) {
            attrs.put("controlsViewHidden", "true");
        }

        WXComponent wxComponent;
        com.taobao.weex.l instance = WXSDKManager.getInstance().getSDKInstance(getRenderView().getPageId());
        BasicComponentData basicComponentData = new BasicComponentData<>(getRef(), "videoplus", "");
        basicComponentData.addAttr(attrs);
        basicComponentData.addStyle(styles);
        basicComponentData.addEvent(new HashSet<>(events));

        if (WXComponentRegistry.getComponent("videoplus") != null) {
            wxComponent = WXComponentFactory.newInstance(instance, null, basicComponentData);
        } else {
            wxComponent = WXComponentFactory.newInstance(instance, null, new BasicComponentData<>(getRef(), "video", ""));
        }

        wxComponent.createView();
        wxComponent.updateAttrs(attrs);
        wxComponent.updateStyles(styles);
        wxComponent.addEvent(new HashSet(events));
        wxComponent.applyComponentEvents();

        return wxComponent;
    }
}
