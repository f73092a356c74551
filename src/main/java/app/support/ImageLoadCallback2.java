package app.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

/**
 * Loads an image url into a view for the card engine.
 */
public interface ImageLoadCallback2 {
    <IMAGE extends ImageView> void onLoad(@NonNull IMAGE view, @Nullable String url);
}
