/*
 * Keeps the card engine's process-wide image loader, image view class and context, set by
 * register, and offers a Builder that collects a layout parser and render stages into a
 * ServiceLocator3. The getters return null until register has run; a later register replaces all
 * three values.
 */
package app.support;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up the card engine once per process (its image loader and image view class) and builds
 * engines from a parser and render services.
 */
public class ImageRegistry {

    private static Context appContext;

    private static ImageLoadCallback2 imageLoader;

    private static Class<? extends ImageView> imageViewClass;

    public static void register(Context context, ImageLoadCallback2 loader, Class<? extends ImageView> viewClass) {
        // Keeps the application context, or the given context when getApplicationContext returns
        // null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        imageLoader = loader;
        imageViewClass = viewClass;
    }

    public static ImageLoadCallback2 getImageLoader() {
        return imageLoader;
    }

    public static Class<? extends ImageView> getImageViewClass() {
        return imageViewClass;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;

        private LayoutAdapterHost parser;

        private final List<Stage> stages = new ArrayList<>();

        Builder(Context context) {
            this.context = context;
        }

        /**
         * A second call replaces the parser; build passes null if none was set.
         */
        public void register(LayoutAdapterHost parser) {
            this.parser = parser;
        }

        public void register(Stage stage) {
            // Null stages are dropped, so getViewTypeCount counts only real stages, one view type
            // each.
            if (stage != null) {
                stages.add(stage);
            }
        }

        public int getViewTypeCount() {
            return stages.size();
        }

        public ServiceLocator3 build() {
            return new ServiceLocator3(context, parser, stages);
        }
    }
}
