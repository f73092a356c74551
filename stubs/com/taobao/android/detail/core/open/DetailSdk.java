// Stand-in for the detail SDK's page instance (com.taobao.android.detail.core.open, part P8's host): keeps
// the components registered with the page.
package com.taobao.android.detail.core.open;

import java.util.ArrayList;
import java.util.List;

public class DetailSdk {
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
}
