/*
 * Receives loading start and end calls, each with the presenter, a context and the request type
 * code.
 */
package app.support;

import android.content.Context;

import com.taobao.android.purchase.core.PurchasePresenter;

public interface LoadingHandler {
    void onLoadingStart(PurchasePresenter presenter, Context context, int type);
    void onLoadingEnd(PurchasePresenter presenter, Context context, int type);
}
