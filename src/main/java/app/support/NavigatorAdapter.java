/*
 * Base adapter for a title navigator. Subclasses supply the count, each title view, the indicator
 * and optionally a title width weight. The base keeps a DataSetObservable for change notifications
 * and a list of selection listeners.
 */
package app.support;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

import java.util.ArrayList;

public abstract class NavigatorAdapter {
    /**
     * Observers registered here receive onChanged whenever notifyDataSetChanged is called.
     */
    protected final DataSetObservable mObservable = new DataSetObservable();
    protected ArrayList<SelectionListener> listeners = new ArrayList<SelectionListener>();

    /**
     * Return the number of views available.
     */
    public abstract int getCount();

    /**
     * 返回每个标题的宽度占比
     *
     * @return default 1
     */
    public float getTitleWeight(Context context, int index) {
        return 1f;
    }

    /**
     * 生成一个标题
     */
    public abstract PagerTitleView getTitleView(Context context, int index);

    /**
     * 生成一个指示器
     */
    public abstract PagerIndicator getIndicator(Context context);

    public final void registerObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    public final void unregisterObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }

    public final void notifyDataSetChanged() {
        mObservable.notifyChanged();
    }

    /**
     * Returns the live list, so callers add or remove listeners on it directly.
     */
    public ArrayList<SelectionListener> getListeners() {
        return listeners;
    }
}
