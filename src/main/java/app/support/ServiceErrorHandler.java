/*
 * Receives service-error responses with the presenter, a context and the request type code.
 */
package app.support;

import android.content.Context;

import com.taobao.android.purchase.core.PurchasePresenter;

import mtopsdk.mtop.domain.MtopResponse;

public interface ServiceErrorHandler {
    void onServiceError(PurchasePresenter presenter, Context context, int type, MtopResponse response);
}
