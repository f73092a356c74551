/*
 * Wraps a View that is already built as pop content. createView hands back that same view, and
 * size and duration come from a PlainPopConfig created on first access. The config takes its
 * values from the shared PopConfig defaults, so getConfig, getHeight, getWidth and getDuration all
 * read one object per instance. Each method first checks the static $ipChange hook; when the hook
 * is set, the method forwards the call and its arguments there and returns the hook's result. show
 * does nothing apart from that forwarding.
 */
package app.support;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.pop.DescWeexController;
import com.taobao.homeai.pop.PopConfig;

public class PlainPopContent implements PopContent {
    
    public static transient volatile IpChange $ipChange;
    /**
     * Null until the first getLocalConfig call, then reused for the life of this instance.
     */
    private PlainPopConfig config;
    private View view = null;

    @Override
    public DescWeexController.DescWeexConfig getConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (DescWeexController.DescWeexConfig) ipChange.ipc$dispatch("f.()Lcom/taobao/homeai/pop/a$a;", new Object[]{this});
        }
        return getLocalConfig();
    }

    /**
     * The view is kept as given and is returned unchanged by every local createView call.
     */
    public PlainPopContent(@NonNull View view) {
        this.view = view;
    }

    /**
     * Lazy getter: it builds the config once and then returns the cached one, so values changed on
     * it stay in effect for this instance.
     */
    public PlainPopConfig getLocalConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (PlainPopConfig) ipChange.ipc$dispatch("a.()Ltb/dbb$a;", new Object[]{this});
        } else if (this.config != null) {
            return this.config;
        } else {
            PlainPopConfig plainPopConfig = new PlainPopConfig();
            this.config = plainPopConfig;
            return plainPopConfig;
        }
    }

    @Override
    public View createView(LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("a.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, layoutInflater, viewGroup});
        }
        // The inflater and parent are ignored, and nothing is attached to the parent here.
        return this.view;
    }

    @Override
    public int getHeight() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("c.()I", new Object[]{this})).intValue();
        }
        // Goes through getLocalConfig, which creates the config with its defaults on first use.
        return getLocalConfig().height;
    }

    @Override
    public int getWidth() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("d.()I", new Object[]{this})).intValue();
        }
        return getLocalConfig().width;
    }

    @Override
    public long getDuration() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("e.()J", new Object[]{this})).longValue();
        }
        return getLocalConfig().duration;
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
        }
    }

    public static class PlainPopConfig extends DescWeexController.DescWeexConfig {
        
        public static transient volatile IpChange $ipChange;
        /**
         * These defaults are read from the PopConfig singleton when each config is constructed, so
         * later changes to PopConfig don't reach configs that already exist.
         */
        public long duration = PopConfig.getInstance().defaultDuration;
        public int width = PopConfig.getInstance().defaultWidth;
        public int height = PopConfig.getInstance().defaultHeight;

        // Instant-patch hook: this class has no patchable super calls
        public static Object ipc$super(PlainPopConfig config, String name, Object... args) throws InstantReloadException {
            // Any name, even a known one, ends in InstantReloadException. A null name fails
            // earlier, here, with NullPointerException.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "tb/dbb$a"));
        }
    }
}
