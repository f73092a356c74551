// Stand-in for the asyncview library's AsyncViewHelper: layouts are pre-inflated per context (on the calling thread here)
// and handed out by layout id; an id with nothing ready is inflated on demand.
package com.youku.asyncview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class AsyncViewHelper {
    private static final WeakHashMap<Context, AsyncViewHelper> HELPERS = new WeakHashMap<>();

    private final Context context;
    private final SparseArray<List<View>> ready = new SparseArray<>();

    private AsyncViewHelper(Context context) {
        this.context = context;
    }

    public static synchronized AsyncViewHelper obtain(Context context) {
        AsyncViewHelper helper = HELPERS.get(context);
        if (helper == null) {
            helper = new AsyncViewHelper(context);
            HELPERS.put(context, helper);
        }
        return helper;
    }

    public static synchronized AsyncViewHelper get(Context context) {
        return context == null ? null : HELPERS.get(context);
    }

    public static AsyncViewHelper from(Context context) {
        return get(context);
    }

    public static AsyncViewHelper getInstance(Context context) {
        return get(context);
    }

    public static AsyncViewHelper getHelper(Context context) {
        return get(context);
    }

    public static synchronized void destroy(Context context) {
        AsyncViewHelper helper = HELPERS.remove(context);
        if (helper != null) {
            helper.release();
        }
    }

    public void preInflate(int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, null, false);
        List<View> views = ready.get(layoutId);
        if (views == null) {
            views = new ArrayList<>();
            ready.put(layoutId, views);
        }
        views.add(view);
    }

    public View getView(int layoutId) {
        List<View> views = ready.get(layoutId);
        if (views != null && !views.isEmpty()) {
            return views.remove(0);
        }
        return LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    public View findView(int layoutId) {
        return getView(layoutId);
    }

    public void release() {
        ready.clear();
    }
}
