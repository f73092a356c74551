/*
 * Builds, for type 101, a NativeContainerProvider section from the activity and config stored by
 * init, wired to the caller's scroll listener and section item. isAvailable always returns true,
 * so DegradingDescContainerProvider uses this provider whenever it reaches its type 101 lookup.
 */
package app.support;

import android.app.Activity;

import com.taobao.android.detail.core.detail.widget.container.ContainerProvider;
import com.taobao.android.detail.core.detail.widget.container.NestedScrollContainer;
import com.taobao.android.detail.core.detail.widget.container.SectionItem;

/**
 * 类型为 101 的描述容器提供者
 */
public class WeexContainerProvider implements ContainerProvider {

    private DescBridge bridge;
    private Activity activity;
    private DetailDescViewModel config;

    @Override
    public void init(Activity activy, DescBridge b, DetailDescViewModel c) {
        bridge = b;
        activity = activy;
        config = c;
    }

    @Override
    public SectionItem createContainer(String sectionId, NestedScrollContainer.ScrollListener listener, SectionItem sectionItem) {
        // init must have run first, since activity and config are null until then.
        NativeContainerProvider p = new NativeContainerProvider(activity);
        p.setConfig(config);
        p.setScrollListener(listener, sectionItem);
        return p;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public int getType() {
        return 101;
    }

}
