package app.support;

import android.content.Context;
import android.widget.ImageView;

/**
 * Builds the "localImage" view of Dinamic templates: an image view showing a drawable of the app
 * by its resource name.
 */
public class LocalImageConstructor {

    public ImageView initializeView(Context context) {
        return new ImageView(context);
    }

    public void setImage(ImageView view, String name) {
        Context context = view.getContext();
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id != 0) {
            view.setImageResource(id);
        } else {
            view.setImageDrawable(null);
        }
    }
}
