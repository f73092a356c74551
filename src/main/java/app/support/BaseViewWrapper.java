/*
 * Holds a view of type T that subclasses use after setView supplies it.
 */
package app.support;

import android.view.View;

/**
 * 可以在bind的时候设置View
 */
public abstract class BaseViewWrapper<T extends View> {
    protected T view;
    public void setView(T view) {
        this.view = view;
    }
}
