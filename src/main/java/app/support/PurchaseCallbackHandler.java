package app.support;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.taobao.android.purchase.core.PurchasePresenter;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * This app's answer to a failed order request: its message as a toast; an order that could not
 * be built closes the page, which has nothing to show.
 */
public class PurchaseCallbackHandler implements RequestErrorHandler {
    @Override
    public void onRequestError(PurchasePresenter presenter, Context context, int type, MtopResponse response) {
        Toast.makeText(context, response == null ? "网络异常，请稍后重试" : response.getRetMsg(), Toast.LENGTH_SHORT).show();
        if (type == CallbackDispatcher.TYPE_BUILD_ORDER_REQUEST && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
