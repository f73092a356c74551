// Stand-in for the detail SDK's page instance (com.taobao.android.detail.core.open): keeps
// the components registered with the page, among them its description container providers.
package com.taobao.android.detail.core.open;

import android.app.Activity;

import com.taobao.android.detail.core.detail.widget.container.ContainerProvider;

import java.util.ArrayList;
import java.util.List;

public class DetailSdk implements ContainerProviderRegistry {
    private final List<ActivityComponent> components = new ArrayList<>();

    public void register(ActivityComponent component) {
        components.add(component);
    }

    public void unregister(ActivityComponent component) {
        components.remove(component);
    }

    public List<ActivityComponent> getComponents() {
        return components;
    }

    /** The page's SDK instance. */
    public static DetailSdk get(Activity activity) {
        return DetailSdkManager.getSdk(activity);
    }

    /** The registered component that provides containers of that kind, or null. */
    @Override
    public ContainerProvider getProvider(int type) {
        for (ActivityComponent component : components) {
            if (component instanceof ContainerProvider && ((ContainerProvider) component).getType() == type) {
                return (ContainerProvider) component;
            }
        }
        return null;
    }
}
