package com.alibaba.poplayer.layermanager;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.trigger.e;

/**
 * The layer manager's count of the layers displayed on a request's page.
 */
public class f {

    private static final f INSTANCE = new f();

    public static f a() {
        return INSTANCE;
    }

    private final ConfigMgr configMgr = new ConfigMgr();

    /** The layer manager's own config. */
    public ConfigMgr c() {
        return configMgr;
    }

    /**
     * The layer manager's config: this layer manager counts the layers on a page and keeps no
     * levels or limits of its own, so a reload (b) finds nothing to read again.
     */
    public static class ConfigMgr {

        public void b() {
        }
    }

    /** How many layers other than the request's own are displayed on its page. */
    public int d(e request) {
        Activity page = request.getAttachActivity();
        if (page == null) {
            return 0;
        }
        ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
        int count = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof PopLayerBaseView) {
                PopLayerBaseView layer = (PopLayerBaseView) decor.getChildAt(i);
                if (layer.isDisplayed() && layer.getPopRequest() != request) {
                    count++;
                }
            }
        }
        return count;
    }
}
