/*
 * Receives failed-request responses with the presenter, a context and the request type code.
 */
package app.support;

import android.content.Context;

import com.taobao.android.purchase.core.PurchasePresenter;

import mtopsdk.mtop.domain.MtopResponse;

public interface RequestErrorHandler {
    void onRequestError(PurchasePresenter presenter, Context context, int type, MtopResponse response);
}
