/*
 * Callback for the adjust-order request on the purchase page. On success it hands the response to
 * the activity's presenter and caches it. On failure it logs, hides the loading view and undoes a
 * pending submit. It then picks a title by error, shows a dialog or closes the page, and reports
 * and tracks the error. The tracking call uses whatever component setComponent stored, or null if
 * it was never called.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.purchase.PurchaseCoreActivity;
import com.taobao.uikit.extend.component.TBErrorView;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.utils.LogUtil;

import java.util.Map;

/**
 * 订阅提交订单返回的相关事件
 */
public class AdjustOrderQueryListener implements OrderRequestListener {

	/**
	 * Used directly by both callbacks through its presenter and order state.
	 */
	private PurchaseCoreActivity activity;
	/**
	 * Stays null until setComponent is called, and is read only when a failure is tracked.
	 */
	private Component component;

    /**
     * 设置activity
     * @param activity
     */
    public AdjustOrderQueryListener(PurchaseCoreActivity activity) {
        this.activity = activity;
	}
    /**
     * 设置component,错误事件使用
     * @param component
     */
    public void setComponent(Component component) {
    	this.component = component;
    }

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(byte[] responseData, boolean isExParams, boolean isRealTimeLoading, Map<String, Object> state) {
		// Passes false for the flag where BuildOrderQueryListener passes true for the same
		// presenter call. The presenter gets the data before caching.
		activity.presenter.handleResponse(responseData, false, state);
		LogUtil.log("AdjustOrderQueryListener", "onSuccess");
        // Only a non-null response is cached, even though the presenter has already received it
        // either way.
        if(responseData != null){
            ResponseCache.save(responseData);
        }
	}

	@Override
	public void onFailure(boolean isNetworkError, String errorCode, String errorMessage, String realErrorMessage, final int httpErrorCode,
                  byte[] errorData, boolean isNot420, boolean isExParams, Map<String, Object> responseMap){
		LogUtil.log("AdjustOrderQueryListener", "onFailure", "errorCode", errorCode, "errorMsg", errorMessage, "mappingCode", realErrorMessage);
        if(errorData != null){
            LogUtil.log("AdjustOrderQueryListener", "onFailure", "responseData", new String(errorData));
        }

		// A 420 status replaces the server message with a fixed one. That text then feeds the
		// dialog, the report and the tracking payload.
		if(httpErrorCode == 420){
			errorMessage = "\u524d\u65b9\u62e5\u6324\uff0c\u4eb2\u7a0d\u7b49\u518d\u8bd5\u8bd5";
		}

		// Assigned exactly once on each branch below, and read by the error report after them.
		final String title;//dialog title
		activity.presenter.loadingView.dismiss();

		// If the order had already been submitted, the presenter restores the submit state before
		// any dialog appears.
		if(activity.orderState.isOrderSubmitted()){
            activity.presenter.restoreSubmit();
        }
		// An expired session closes the page with no dialog. The title is the literal text "null",
		// not a null reference.
		if ("FAIL_SYS_SESSION_EXPIRED".equals(errorCode)) {
			activity.finish();
			title = "null";
		} else if ("NO_ADDRESS".equals(errorCode)) {
			activity.presenter.showNoAddress(errorMessage);
			title = "\u8bf7\u5148\u8bbe\u7f6e\u6536\u8d27\u5730\u5740";
		} else if (httpErrorCode == 419) {
			title = "\u670d\u52a1\u5373\u5c06\u6062\u590d";
		}else {
			title = "\u8d2d\u4e70\u5931\u8d25";
			// Prefers the mapped code when it is non-empty. For example, realErrorMessage "" with
			// errorCode "X" shows "X".
			final String errorCodestr = realErrorMessage != null &&!"".equals(realErrorMessage)? realErrorMessage :errorCode;
            PurchaseDialog purchaseDialog = new PurchaseDialog(activity);
            purchaseDialog.setTitle(title);
            purchaseDialog.setMessage(errorMessage);
            purchaseDialog.setErrorCode(errorCodestr);
            purchaseDialog.setConfirmListener(new PurchaseDialog.DialogConfirmListener() {

                @Override
                public void onConfirm(PurchaseDialog dialog) {
                    dialog.dismiss();

                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
            purchaseDialog.show();
		}

        // Builds the report from the adjust-order API name and the raw codes. It runs on every
        // branch, including the one that has already finished the page.
        com.taobao.uikit.extend.component.error.Error error= com.taobao.uikit.extend.component.error.Error.Factory.fromMtopResponse(AdjustOrderConstants.adjustOrderApiName, httpErrorCode, realErrorMessage, errorCode, errorMessage);
        TBErrorView.doReport(title, errorMessage, null == activity ? "null" : activity.getClass().getName(), error);


		//错误码
		final JSONObject errorInfo=new JSONObject();
        errorInfo.put("msg", errorMessage);
        errorInfo.put("errorCode", errorCode);
		// Tracked with a fixed code and label, carrying the message and code. The component is
		// null if setComponent was never called.
		ErrorTracker.track(activity, "adjustOrderRequest", "800002", "adjust\u63d0\u4ea4\u51fa\u9519", errorInfo, component);

	}
}
