package app.support;

import android.content.Context;

import com.taobao.android.purchase.core.DescWeexController;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * type is the request type CallbackDispatcher was given.
 */
public interface ServiceErrorHandler {
    void onServiceError(DescWeexController presenter, Context context, int type, MtopResponse response);
}
