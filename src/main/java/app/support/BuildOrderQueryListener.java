/*
 * Callback for the first build-order request of the purchase page. Both outcomes first update the
 * PurchaseProgress marks. When ExtraParamsHelper is enabled, both also commit one tracking event
 * whose status is "0" on success, "1" on a server failure and "2" on a network failure. Success
 * caches the response and hands it to the presenter. Failure records the service failure and hides
 * the loading view. It then branches on the error code to finish the page, show the no-address
 * view or open one of three dialogs. Two of those dialogs lead to the address page with extras
 * taken from the activity's launch parameters.
 */
package app.support;

import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.msoautil.MSOATrackUtil;
import com.taobao.tao.purchase.PurchaseCoreActivity;
import com.taobao.uikit.extend.component.TBErrorView;
import com.taobao.wireless.trade.mbuy.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 订阅提交订单返回的相关事件
 */
public class BuildOrderQueryListener implements OrderRequestListener {

    /**
     * The page this listener serves. The callbacks use its presenter, intent, launch parameters
     * and data provider.
     */
    private PurchaseCoreActivity activity;

    /**
     * 设置activity
     */
    public BuildOrderQueryListener(PurchaseCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(byte[] responseData, boolean isExParams, boolean isPrefetch, Map<String, Object> state) {
        // The build is marked finished before logging, caching, tracking or handing off the
        // response.
        PurchaseProgress.onBuildOrderFinished();

        LogUtil.log("BuildOrderQueryListener", "onSuccess");
        if (responseData != null) {
            ResponseCache.save(responseData);
        }
        // params starts empty. When the activity and its intent exist, the helper's map replaces
        // it, and a null result falls back to a new empty map. So the put below always has a map;
        // for example, a helper returning null commits just status "0".
        if (ExtraParamsHelper.isEnabled()) {
            Map<String, String> params = new HashMap<>();

            if (activity != null && activity.getIntent() != null) {
                params = ExtraParamsHelper.getParams(activity, activity.getIntent());
                if (params == null) {
                    params = new HashMap<>();
                }
            }
            params.put("status", "0");

            PageTracker.commitEvent("Page_ConfirmOrder", 19999, "tao_purchase_request_page_data", null, null, params);
        }
        // true here contrasts with the false passed by AdjustOrderQueryListener. The response
        // reaches the presenter only after caching and tracking.
        activity.presenter.handleResponse(responseData, true, state);

    }


    /**
     * 弹出添加地址对话框
     *
     * @param errorMsg Content
     */
    private void showAddAddressDialog(String errorMsg, String mappingCode) {
        String title = "提示";
        PurchaseDialog purchaseDialog = new PurchaseDialog(activity);
        purchaseDialog.setTitle(title);
        purchaseDialog.setMessage(errorMsg);
        purchaseDialog.setErrorCode(mappingCode);
        purchaseDialog.setCancelListener(new PurchaseDialog.DialogCancelListener() {

            @Override
            public void onCancel(PurchaseDialog dialog) {
                dialog.dismiss();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        purchaseDialog.setConfirmListener(new PurchaseDialog.DialogConfirmListener() {

            @Override
            public void onConfirm(PurchaseDialog dialog) {
                dialog.dismiss();

                if (activity != null) {
                    Bundle extras = new Bundle();	
                    // Both coordinates are parsed inside one try. If latitude fails, neither is
                    // stored; if only longitude fails, latitude stays stored. Any parse error only
                    // prints the stack trace, and the page still opens.
                    try{
                        extras.putDouble("addressAutoFillLat", Double.parseDouble(activity.launchParams.getLatitude()));
                        extras.putDouble("addressAutoFillLon", Double.parseDouble(activity.launchParams.getLongitude()));
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    // These are set outside the try, so the POI id and the auto-fill flag are
                    // passed even when the coordinates are missing.
                    extras.putString("addressAutoFillPOIid", activity.launchParams.getPoiId());
                    extras.putBoolean("addressAutoFill", true);
                    activity.purchaseDataProvider.get().openAddressPage(activity, extras, 71);
                }
            }
        });

        purchaseDialog.show();

    }

    /**
     * 弹出地址选择对话框
     */
    private void showAddressFullDialog(String errorMsg, String mappingCode) {
        String title = "提示";
        PurchaseDialog purchaseDialog = new PurchaseDialog(activity);
        purchaseDialog.setTitle(title);
        purchaseDialog.setMessage(errorMsg);
        purchaseDialog.setErrorCode(mappingCode);
        purchaseDialog.setCancelListener(new PurchaseDialog.DialogCancelListener() {

            @Override
            public void onCancel(PurchaseDialog dialog) {
                dialog.dismiss();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        purchaseDialog.setConfirmListener(new PurchaseDialog.DialogConfirmListener() {

            @Override
            public void onConfirm(PurchaseDialog dialog) {
                dialog.dismiss();

                if (activity != null) {
                    Bundle extras = new Bundle();	
                    // Put again below under an equivalent check, so the final value is the same.
                    if (activity.launchParams != null && !TextUtils.isEmpty(activity.launchParams.getDefaultAddressId())) {
                        extras.putString("defaultAddressId", activity.launchParams.getDefaultAddressId());
                    }

                    if (activity != null && activity.launchParams != null) {
                        // Later puts win for biztype. Store type BIANLI gives 2 and D2D gives 0,
                        // but an explicit business type overrides both. For example, storeType
                        // "D2D" with bizType 5 ends as biztype 5.
                        if ("BIANLI".equals(activity.launchParams.getStoreType())) {
                            extras.putInt("biztype", 2);//便利店
                        }
                        if ("D2D".equals(activity.launchParams.getStoreType())) {
                            extras.putInt("biztype", 0);//跑腿
                        }
                        if (activity.launchParams != null) {
                            if (activity.launchParams.hasBizType()) {
                                extras.putInt("biztype", activity.launchParams.getBizType());
                            }
                        }
                        if (activity.launchParams != null) {
                            if (!TextUtils.isEmpty(activity.launchParams.getDefaultStoreId())) {
                                extras.putString("defaultStoreId", activity.launchParams.getDefaultStoreId());
                            }
                        }
                        if (!TextUtils.isEmpty(activity.launchParams.getDefaultAddressId())) {
                            extras.putString("defaultAddressId", activity.launchParams.getDefaultAddressId());
                        }
                    }
                    activity.purchaseDataProvider.get().openAddressPage(activity, extras, 54);
                }
            }
        });

        purchaseDialog.show();
    }

    @Override
    public void onFailure(boolean isNetworkError, String errorCode, String errorMessage, String realErrorMessage, final int httpErrorCode,
                  byte[] errorData, boolean isNot420, boolean isExParams, Map<String, Object> responseMap) {

        // Logging, progress marks, tracking and the service record all happen before any UI change
        // below.
        LogUtil.log("BuildOrderQueryListener", "onFailure", "errorCode", errorCode, "errorMsg", errorMessage, "mappingCode", realErrorMessage);
        if (errorData != null) {
            LogUtil.log("BuildOrderQueryListener", "onFailure", "responseData", new String(errorData));
        }

        //420时给出拥挤提示
        if (httpErrorCode == 420) {
            errorMessage = "\u524d\u65b9\u62e5\u6324\uff0c\u4eb2\u7a0d\u7b49\u518d\u8bd5\u8bd5";
        }

        //保存错误码
        PurchaseProgress.setError(errorCode, errorMessage);
        PurchaseProgress.onBuildOrderFinished();
        PurchaseProgress.onBuildOrderFailed();
        if (ExtraParamsHelper.isEnabled()) {

            Map<String, String> params = new HashMap<>();

            if (activity != null && activity.getIntent() != null) {
                params = ExtraParamsHelper.getParams(activity, activity.getIntent());
                if (params == null) {
                    params = new HashMap<>();
                }
            }
            // Network errors get status "2" and any other failure gets "1". onSuccess uses "0".
            if (isNetworkError) {
                params.put("status", "2");
            } else {
                params.put("status", "1");
            }

            PageTracker.commitEvent("Page_ConfirmOrder", 19999, "tao_purchase_request_page_data", null, null, params);
        }

        // Records the failed call with the build-order API name, a literal version and the
        // response map serialized to JSON.
        MSOATrackUtil.recordServiceInvokeV2Fail("taobao.buy", BuildOrderConstants.buildOrderApiName, "3.0", errorCode, errorMessage, "", "taobao.buy", MapSerializer.toJsonString(responseMap));

        // Hidden before any branch below, so no dialog appears over the loading view.
        activity.presenter.loadingView.dismiss();

        // Set on every branch and passed to the error report at the end.
        final String title;
        // An expired session closes the page at once with no dialog. The title is the literal text
        // "null".
        if ("FAIL_SYS_SESSION_EXPIRED".equals(errorCode)) {
            activity.finish();
            title = "null";
        } else if ("F-10002-11-12-028".equals(errorCode) || "NO_ADDRESS".equals(errorCode)) {
            activity.presenter.showNoAddress(errorMessage);
            title = "\u8bf7\u5148\u8bbe\u7f6e\u6536\u8d27\u5730\u5740";
        } else if ("MTOP_BIZ_USER_ADDRESS_IS_NOT_FULL".equals(errorCode)) {
            title = "\u63d0\u793a";
            // Falls back to errorCode when the mapped code is null or empty. For example,
            // realErrorMessage null with this error shows "MTOP_BIZ_USER_ADDRESS_IS_NOT_FULL" in
            // the dialog.
            String mappingCode = realErrorMessage;
            if (TextUtils.isEmpty(mappingCode)) {
                mappingCode = errorCode;
            }
            this.showAddAddressDialog(errorMessage, mappingCode);
        } else if ("MTOP_BIZ_USER_ADDRESS_IS_FULL".equals(errorCode)) {
            title = "\u63d0\u793a";
            // Same fallback as above, before opening the address-full dialog.
            String mappingCode = realErrorMessage;
            if (TextUtils.isEmpty(mappingCode)) {
                mappingCode = errorCode;
            }
            this.showAddressFullDialog(errorMessage, mappingCode);
        } else {
            // For any other code, a status other than 419 shows a confirm-only dialog that
            // finishes the page. A 419 status finishes the page at once with no dialog. Both paths
            // use the same title.
            if (httpErrorCode != 419) {
                title = "\u670d\u52a1\u5373\u5c06\u6062\u590d";
                String mappingCode = realErrorMessage;
                if (TextUtils.isEmpty(mappingCode)) {
                    mappingCode = errorCode;
                }
                PurchaseDialog purchaseDialog = new PurchaseDialog(activity);
                purchaseDialog.setTitle(title);
                purchaseDialog.setMessage(errorMessage);
                purchaseDialog.setErrorCode(mappingCode);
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
            } else {
                activity.finish();
                title = "\u670d\u52a1\u5373\u5c06\u6062\u590d";
            }
        }
        // Runs after every branch, including those that have already finished the page.
        com.taobao.uikit.extend.component.error.Error error= com.taobao.uikit.extend.component.error.Error.Factory.fromMtopResponse(BuildOrderConstants.buildOrderApiName, httpErrorCode, realErrorMessage, errorCode, errorMessage);
        TBErrorView.doReport(title, errorMessage, null == activity ? "null" : activity.getClass().getName(), error);
    }

}
