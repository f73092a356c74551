/*
 * Turns cart request failures into feedback for the user. Depending on the event type and on
 * whether the cart presenter holds cached data, it either shows a full-size error view inside the
 * given container or shows a toast, and it reports each case to the feedback service. The error
 * view is created on the first showError call and reused after that. Its retry button hides the
 * view and asks the fragment to reload the first page. The four-argument onRequestError passes
 * isSystemError as true, and onError builds an error from a bare code.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.ultron.vfw.widget.ToastHelper;
import com.alibaba.android.umbrella.export.FeedbackService;
import com.alibaba.android.umbrella.link.export.UmTypeKey;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.tphome.cart.UltronCartFragment;
import com.taobao.uikit.extend.component.TBErrorView;
import com.taobao.uikit.extend.component.error.Error;

import mtopsdk.mtop.domain.MtopResponse;

public class CartErrorHandler implements RequestCallback2 {

    private LinearLayout container;
    /**
     * Null until the first error is shown, so event type 3 hides it only if it already exists.
     */
    private TBErrorView errorView;
    private UltronCartFragment fragment;

    public CartErrorHandler(LinearLayout container, UltronCartFragment cartFragment) {
        this.container = container;
        this.fragment = cartFragment;
    }

    @Override
    public void onRequestError(CartPresenter presenter, Context context, int sysEventType, MtopResponse response, boolean isSystemError) {
        // Only types 1 and 3 act here; any other type is ignored.
        switch (sysEventType) {
            case 3: {
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
                break;
            }
            case 1:
                // With cached cart data the page still has content, so the failure becomes a toast
                // instead of replacing the page with the error view.
                boolean hashCache = fragment.getCartPresenter().hasCache();
                //内部展示错误页面
                if (!hashCache) {
                    showError(context, Error.Factory.fromMtopResponse(response.getResponseCode(), response.getMappingCode(),
                            response.getRetCode(),
                            response.getRetMsg()));

                    FeedbackService.getInstance().commitFeedback("carts", response.getRetMsg(), UmTypeKey.ERROE_PAGE, response.getRetCode(), response.getMappingCode());

                }
                // The toast text falls back to a fixed message when the response is null or has an
                // empty retMsg. The toast appears only for system errors, but the feedback is
                // committed either way.
                if (hashCache) {
                    //TODO 是否需要toast弹出请检查接口
                    String toastMsgl = (response != null && !TextUtils.isEmpty(response.getRetMsg())) ? response.getRetMsg() : "亲，您的网络状况不太好哦!";
                    if (isSystemError) {
                        ToastHelper.show(context, toastMsgl);
                    }
                    FeedbackService.getInstance().commitFeedback("carts", toastMsgl, UmTypeKey.TOAST, response.getRetCode(), response.getMappingCode());


                }
                break;

            default:

        }

    }

    @Override
    public void onRequestError(CartPresenter presenter, Context context, int sysEventType, MtopResponse response) {
        //默认弹出错误提示
        onRequestError(presenter, context, sysEventType, response, true);
    }

    @Override
    public void onError(CartPresenter presenter, Context context, String errorCode) {
        showError(context, Error.Factory.newError(errorCode, errorCode));
    }

    private void showError(Context context, Error error) {
        // The view is added to the container once, filling it in both directions; later calls only
        // update its error and make it visible again.
        if (errorView == null) {
            errorView = new TBErrorView(context);
            errorView.setBackgroundResource(2131101053);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(errorView, params);

            errorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, "重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTrackUtils.trackClickEvent(UltronCartFragment.cartPageName, "clickRetry", null);
                    // The view is hidden before the reload, so a repeated failure shows it again
                    // through showError.
                    errorView.setVisibility(View.GONE);
                    fragment.queryFirstPageWithAnimation();
                }
            });
        }
        // Only the left retry button stays visible.
        errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorView.setError(error);
    }
}
