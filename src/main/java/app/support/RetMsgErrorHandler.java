/*
 * Shows the response's ret message as a short toast; a null response shows nothing.
 */
package app.support;

import android.content.Context;
import android.widget.Toast;

import com.taobao.android.purchase.core.PurchasePresenter;

import mtopsdk.mtop.domain.MtopResponse;

public class RetMsgErrorHandler implements RequestErrorHandler {
    @Override
    public void onRequestError(PurchasePresenter presenter, Context context, int type, MtopResponse response) {
        if (response != null) {
            // The message is shown as given for any request type; the presenter and type are not
            // read.
            Toast.makeText(context, response.getRetMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
