/*
 * Holds a header's scene, title, background colour, height and extra views; HeaderConfigBuilder
 * fills it and apply hands it to a new CommonHeaderView. The builder sets only scene, title and a
 * default height of 48dp, so the background colour stays 0 and the custom views stay null.
 */
package app.support;

import android.app.Activity;
import android.view.View;

import com.taobao.tphome.common.commonheader.view.CommonHeaderView;

import com.taobao.homeai.foundation.utils.DisplayUtils2;

import java.util.List;

/**
 * How a CommonHeaderView shows: its scene (BusinessScene), title, background color resource,
 * height in pixels and extra views.
 */
public class HeaderConfig {
    private int scene;
    private String title;
    private int backgroundColor;
    private int height;
    private List<View> customViews;

    public int getScene() {
        return scene;
    }

    public String getTitle() {
        return title;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getHeight() {
        return height;
    }

    public List<View> getCustomViews() {
        return customViews;
    }

    /** Shows a CommonHeaderView with this config in the given container. */
    public void apply(Activity activity, View container) {
        if (activity != null) {
            // Each call makes a new header view; a null activity makes none.
            new CommonHeaderView(activity).bindView(container, this);
        }
    }

    public static class HeaderConfigBuilder {
        private final HeaderConfig config = new HeaderConfig();

        public HeaderConfigBuilder() {
            config.height = DisplayUtils2.dpToPx(48);
        }

        public HeaderConfigBuilder setType(int scene) {
            config.scene = scene;
            return this;
        }

        public HeaderConfigBuilder setTitle(String title) {
            config.title = title;
            return this;
        }

        /**
         * Returns the builder's single instance, so setting values after build still changes the
         * config already handed out.
         */
        public HeaderConfig build() {
            return config;
        }
    }
}
