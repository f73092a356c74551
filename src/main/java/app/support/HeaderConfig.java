package app.support;

import android.view.View;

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

    public static class HeaderConfigBuilder {
        private final HeaderConfig config = new HeaderConfig();

        public HeaderConfigBuilder() {
            config.height = DisplayUtils2.dpToPx(48);
        }

        public HeaderConfigBuilder setType(int scene) {
            config.scene = scene;
            return this;
        }

        public HeaderConfig build() {
            return config;
        }
    }
}
