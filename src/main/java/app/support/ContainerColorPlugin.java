/*
 * Paints a frame layout's background from a color resource id passed in the event map.
 */
package app.support;

import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;

import java.util.Map;

public class ContainerColorPlugin implements PluginBridge {
    private FrameLayout container;
    public ContainerColorPlugin(FrameLayout container) {
        this.container = container;
    }

    @Override
    public void dispatch(Object o, Callback2 callback) {
        Map map = (Map) o;
        // The value is a color resource id, resolved through the container's context. A missing
        // key fails when the null is unboxed to int.
        int color = (int) map.get("container_color");
        container.setBackgroundColor(ContextCompat.getColor(container.getContext(), color));
    }

    @Override
    public String getName() {
        return "plugin_container_color";
    }
}
