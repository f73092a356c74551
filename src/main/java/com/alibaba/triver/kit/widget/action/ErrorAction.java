/*
 * Fills a reusable error view with a failure's title, subtitle, icon and error code, then chooses
 * what its left button does. showError tries these in order: an explicit button URL from the
 * ErrorInfo, a go-back button, a remotely fetched guide, then a retry button. The guide request
 * answers on a network callback, and each of its outcomes is applied through the UI executor.
 * createView and setFrame must both have run before showError, since it reads the context,
 * errorView and page they set. Retry attempts are counted in the bridge's RetryInfo, and retry
 * stops being offered after three.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.JsBridge;
import com.alibaba.triver.kit.api.PageContext2;
import com.alibaba.triver.kit.api.appmonitor.AppMonitorBuilder;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.RetryInfo;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.ResourceUtils;
import com.alibaba.triver.kit.error.ErrorGuideParams;
import com.alibaba.triver.kit.error.ErrorGuideRequest;
import com.alibaba.triver.kit.error.ErrorGuideRspData;
import com.taobao.uikit.extend.component.TBErrorView;

import java.util.HashMap;
import java.util.Map;

import app.support.BaseWidgetAction;
import app.support.NetworkCallback;

public class ErrorAction extends BaseWidgetAction {
    
    /**
     * Held from createView for resource strings, connectivity checks and URL routing in later
     * calls.
     */
    Context context;
    private PageContext2 page;
    
    /**
     * Created on the first createView and returned unchanged by later calls, so every error state
     * renders into the same view.
     */
    TBErrorView errorView;
    
    @Override
    public View createView(Context context) {
        this.context = context;
        if (null == errorView) {
            errorView = new TBErrorView(context);
            errorView.setBackgroundColor(Color.parseColor("#f4f4f4"));
        }
        return errorView;
    }
    
    @Override
    public void setFrame(PageContext2 pageContext) {
        super.setFrame(pageContext);
        this.page = pageContext;
    }
    
    public void showError(final ErrorInfo errorInfo, final boolean canRetry) {
        
        errorView.setTitle(errorInfo.title); // title
        
        // When connected, an empty subtitle is replaced by a default string resource and written
        // back into errorInfo; when offline the subtitle on the view is left untouched.
        if (isNetworkConnected(context)) {
            errorInfo.subTitle = TextUtils.isEmpty(errorInfo.subTitle) ? ResourceUtils.getString(context, R.string.triver_error_message_bad_network) : errorInfo.subTitle;
            errorView.setSubTitle(errorInfo.subTitle); // sub title
        }
        // A given icon URL wins; otherwise only mini-app frames whose biz type is neither "14" nor
        // "16" get the fixed default icon, and the rest keep whatever icon the view already shows.
        if (!TextUtils.isEmpty(errorInfo.iconUrl)){
            errorView.setIconUrl(errorInfo.iconUrl); // icon
        }else if (FrameType.isMiniApp(page.getBridge().getFrameType()) && !"14".equals(page.getBridge().getBizType()) && !"16".equals(page.getBridge().getBizType())){
            errorView.setIconUrl("https://static.example/images/error-icon.png"); // icon
        }
        //错误码
        com.taobao.uikit.extend.component.error.Error error = com.taobao.uikit.extend.component.error.Error.Factory.newError(errorInfo.errorCode,
            errorInfo.errorMsg);
        // App identity from the bridge is attached to the error object as extras, so the error
        // view carries it along with the code and message; appType is "wml" or "rv" depending on
        // isWml.
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("appId", page.getBridge().getAppId());
        extras.put("appName", page.getBridge().getAppName());
        extras.put("appLogo", page.getBridge().getAppLogo());
        extras.put("appVersion", page.getBridge().getAppVersion());
        extras.put("frameType", page.getBridge().getFrameType());
        extras.put("appType", page.getBridge().isWml() ? "wml" : "rv");
        extras.put("templateId", page.getBridge().getTemplateId());
        error.extras = extras;
        errorView.setError(error);
        
        // Baseline is left button hidden, right button shown; every branch below only reveals or
        // rewires the left button.
        errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
        errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, View.VISIBLE);
        // Both text and URL are needed; with either empty the code falls through to the
        // bridge-driven choices below.
        if (!TextUtils.isEmpty(errorInfo.buttonText) && !TextUtils.isEmpty(errorInfo.buttonUrl)) {
            errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.VISIBLE);
            errorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, errorInfo.buttonText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RVProxy.get(IRouterProxy.class).openURL(context, page, errorInfo.buttonUrl, null, null);
                }
            });
        } else {
            // Without a page or bridge nothing further is set up, so the left button stays hidden.
            if (page != null && page.getBridge() != null) {
                // A back action returns right away, so neither the guide request nor the retry
                // button is set up.
                if (ErrorInfo.buttonActionType.back == errorInfo.buttonAction) {
                    errorInfo.buttonText = ResourceUtils.getString(context, R.string.triver_error_go_back);
                    errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.VISIBLE);
                    errorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, errorInfo.buttonText, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JsBridge bridge = page.getBridge();
                            if (bridge != null) {
                                bridge.goBack();
                            }
                        }
                    });
                    return;
                }

                try {
                    // The guide is gated by the "triverErrorGuide" entry of the
                    // "triver_important_config" group being exactly "true"; a null group skips
                    // straight to the retry button.
                    Map<String, String> config = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_important_config");
                    if (config != null){
                        String fc = config.get("triverErrorGuide");
                        String nbsn = BundleUtils.getString(page.getBridge().getStartParams(), "nbsn");
                        // Non-release means nbsn is DEBUG, TRIAL or REVIEW in any letter case; for
                        // example nbsn "trial" gives isRelease false, so the guide is never
                        // requested and the retry button is shown instead.
                        boolean isRelease = !(!TextUtils.isEmpty(nbsn) && ("DEBUG".equalsIgnoreCase(nbsn) || "TRIAL".equalsIgnoreCase(nbsn) || "REVIEW".equalsIgnoreCase(nbsn)));

                        // All four conditions must hold; for example canRetry false or no network
                        // skips the request and leads to the retry button.
                        if ("true".equals(fc) && isNetworkConnected(context) && canRetry && isRelease) {
                            ErrorGuideParams params = new ErrorGuideParams(page.getBridge().getAppId(),page.getBridge().getStartParams());
                            params.errorCode = errorInfo.errorCode;
                            ErrorGuideRequest request = new ErrorGuideRequest(params, new NetworkCallback<ErrorGuideRspData, JSONObject>() {
                                @Override
                                public void onSuccess(final ErrorGuideRspData data) { // 在 UI 线程更新界面
                                    // Only actionType "1" turns the page into a guide; button,
                                    // title and subtitle are each replaced only when their own
                                    // fields are non-empty, so a reply without a button name
                                    // leaves the left button hidden.
                                    if (data != null && TextUtils.equals("1", data.actionType)) {
                                        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!TextUtils.isEmpty(data.buttonName) && !TextUtils.isEmpty(data.buttonUrl)) {
                                                    setupOpenButton(data.buttonName, data.buttonUrl); //引导跳转的button
                                                }
                                                if (!TextUtils.isEmpty(data.errorInfo)) {
                                                    errorView.setTitle(data.errorInfo); // title
                                                }

                                                if (!TextUtils.isEmpty(data.subErrorInfo)) {
                                                    errorView.setSubTitle(data.subErrorInfo); // sub title
                                                }
                                            }
                                        });
                                    } else {
                                        // Any other reply, including a null one, falls back to the
                                        // retry button.
                                        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                setupRetryButton(canRetry);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailure(String errorCode, String errorMessage, JSONObject response) {
                                    // A failed request also ends in the retry button, posted to
                                    // the UI executor like the success path.
                                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            setupRetryButton(canRetry);
                                        }
                                    });
                                }
                            });
                            // Returning here leaves the left button hidden until the callback
                            // decides between guide and retry.
                            request.execute();
                            return;
                        }
                    }
                }catch (Throwable throwable){
                    // Any throwable from the config lookup or request setup is only logged;
                    // control then continues to the retry button below.
                    RVLogger.w("Triver", throwable.getMessage());
                }
                setupRetryButton(canRetry);
            }
        }
    
    }
    /**
     * A wml bridge always gets the retry wiring; any other bridge gets it only when retry is not
     * disabled, so a non-wml bridge with retry disabled keeps the left button hidden. The
     * RetryInfo comes from the bridge, so its count carries over between calls, and a null
     * RetryInfo or a count of three or more keeps the button hidden.
     */
    private void setupRetryButton(final boolean canRetry) {
        if (page.getBridge().isWml()) {
            final RetryInfo info = page.getBridge().getData(RetryInfo.class);
            errorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, ResourceUtils.getString(context, R.string.triver_error_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When retry is not allowed, the same button instead hides the error view and
                    // finishes the page.
                    if (canRetry) {
                        // With start params the count is bumped and stored as
                        // "triverErrorRetryTime"; for example a count of 2 becomes 3, the page
                        // reloads and the button is hidden. Without start params the page reloads
                        // and the button is hidden at once, with no count change.
                        if (page.getBridge().getStartParams() != null) {
                            info.retryCount++;
                            page.getBridge().getStartParams().putInt("triverErrorRetryTime", info.retryCount);
                            page.getBridge().reload();
                            
                            if (info.retryCount >= 3) {
                                errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
                            }
                        } else {
                            page.getBridge().reload();
                            errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
                        }
                    } else {
                        errorView.setVisibility(View.INVISIBLE);
                        page.finish();
                    }
                }
            });
            // Visibility is set after the listener so the initial state reflects the current
            // count; a count already at 3 hides the button before any click.
            if (null == info || info.retryCount >= 3) errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
            else errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.VISIBLE);
        } else if (!page.getBridge().isRetryDisabled()) {
            final RetryInfo info = page.getBridge().getData(RetryInfo.class);
            errorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, ResourceUtils.getString(context, R.string.triver_error_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canRetry) {
                        // Unlike the wml branch, every retry first reports an appStart point and
                        // increments the count even when start params are absent.
                        reportAppStart(page.getBridge());
                        info.retryCount ++;
                        if (page.getBridge().getStartParams() != null) {
                            page.getBridge().getStartParams().putInt("triverErrorRetryTime", info.retryCount);
                        }
                        page.getBridge().reload();

                        if (info.retryCount >= 3) {
                            errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
                        }
                    }else { //退出小程序
                        errorView.setVisibility(View.INVISIBLE);
                        page.finish();
                    }
                }
            });
            if (null == info || info.retryCount >= 3) errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
            else errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.VISIBLE);
        }
    }

    /**
     * 错误页面上报AppStart
     */
    private void reportAppStart(JsBridge bridge) {
        // Builds an "appStart" monitor point of value 1.0 from the bridge's app id and start
        // params and hands it to the launch monitor proxy.
        AppMonitorBuilder appMonitorBuilder = AppMonitorBuilder.newBuilder().setAppId(bridge.getAppId()).setStartParams(bridge.getStartParams()).setMonitorPoint("appStart").setValue(1.0d).build();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(appMonitorBuilder);
    }

    /**
     * Replaces the left button with a guide link and makes it visible.
     */
    private void setupOpenButton(final String buttonName, final String url) {
        errorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, buttonName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RVProxy.get(IRouterProxy.class).openURL(
                        context,page, url, new Bundle(), null);
                
                //延迟1s退出小程序
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        page.getBridge().close();
                    }
                }, 1000);
            }
        });
        errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.VISIBLE);
    }
    
    /**
     * Connected means an active network exists and reports itself connected; no active network
     * counts as offline.
     */
    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
