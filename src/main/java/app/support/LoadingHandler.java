package app.support;

import android.content.Context;

import com.taobao.android.purchase.core.DescWeexController;

/**
 * CallbackDispatcher forwards its request type and the presenter's activity.
 */
public interface LoadingHandler {
    void onLoadingStart(DescWeexController presenter, Context context, int type);
    void onLoadingEnd(DescWeexController presenter, Context context, int type);
}
