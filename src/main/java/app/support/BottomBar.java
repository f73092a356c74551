package app.support;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The bottom area of a page shown both as a main tab and on its own. Type 5 is the page inside
 * the main screen, whose own tab bar stays below it, so the area is left out; any other type keeps
 * the area shown.
 */
public class BottomBar {

    public static final int TYPE_IN_MAIN_TAB = 5;

    public static class Config {
        private int type;

        public Config setType(int type) {
            this.type = type;
            return this;
        }
    }

    private final Config config;

    public BottomBar(Config config) {
        this.config = config != null ? config : new Config();
    }

    public void attachTo(Context context, FrameLayout container) {
        if (container == null) {
            return;
        }
        container.setTag(config.type);
        container.setVisibility(config.type == TYPE_IN_MAIN_TAB ? View.GONE : View.VISIBLE);
    }
}
