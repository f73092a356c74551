/*
 * Answers every service error with the same short toast, ignoring the presenter, request type and
 * response.
 */
package app.support;

import android.content.Context;
import android.widget.Toast;

import com.taobao.android.purchase.core.PurchasePresenter;

import mtopsdk.mtop.domain.MtopResponse;

public class DefaultServiceErrorHandler implements ServiceErrorHandler {
    @Override
    public void onServiceError(PurchasePresenter presenter, Context context, int type, MtopResponse response) {
        Toast.makeText(context, "服务异常,请稍后重试!", Toast.LENGTH_SHORT).show();
    }
}
