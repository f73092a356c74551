package app.support;

import android.content.Context;

import com.alibaba.android.alicart.core.CartPresenter;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Shows a trade page's request errors. sysEventType 1 is a failed query, 3 a query that answered.
 */
public interface RequestCallback2 {

    void onRequestError(CartPresenter presenter, Context context, int sysEventType, MtopResponse response, boolean isSystemError);

    void onRequestError(CartPresenter presenter, Context context, int sysEventType, MtopResponse response);

    void onError(CartPresenter presenter, Context context, String errorCode);
}
