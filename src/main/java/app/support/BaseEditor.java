package app.support;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A feature of an editing view (mosaic, graffiti): the view adds it, sets itself on it and lets
 * it set up with the view's context.
 */
public abstract class BaseEditor<V> {

    private V view;

    public void setView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public abstract void init(Context context, AttributeSet attrs, int defStyle);
}
