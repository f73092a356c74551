/*
 * Records the steps of a product detail page flow through DetailLogger. Each static method builds
 * a ComponentParams with a title, usually a subtitle tag, a numeric code and sometimes extras or a
 * link, formats it with DetailLogger.format and passes it under the caller's key. Entries whose
 * last setCode value is 0 go to logStep, and the others go to logEvent. Subtitle ADT_003 groups
 * the lifecycle callbacks, ADT_004 the loading steps, ADT_005 the reload and request steps,
 * ADT_006 the webview step and ADT_007 the success-block errors. The class holds no state, and
 * init only hands the context to DetailLogger.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.detail.core.utils.DetailLogger;
import com.taobao.android.detail.datasdk.model.datamodel.node.DetailPerformanceNode;
import com.taobao.android.detail.sdk.event.DetailEvent;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 商品详情页链路日志记录
 */
public class DetailTracker {


    /**
     * 日志系统初始化
     *
     * @param context context
     */
    public static void init(Context context) {
        // Only forwards the context; the class keeps no reference to it.
        DetailLogger.init(context);
    }

    /**
     * The six lifecycle methods, onCreate, onStart, onResume, onPause, onStop and onDestroy,
     * differ only in their title: each uses ADT_003 and code 0 and goes through logStep.
     */
    public static void logOnCreate(String key) {
        final ComponentParams params = new ComponentParams.Builder()
                .setTitle("onCreate")
                .setSubtitle("ADT_003")
                .setCode(0)
                .build();
        DetailLogger.logStep(key, DetailLogger.format(params));
    }

    /**
     * event must be non-null because its id is read. This method differs from trackEventDeferred
     * only in its final setCode value, 2 here and 0 there, and in going to logEvent instead of
     * logStep.
     */
    public static void trackEvent(String key, DetailEvent event) {
        final ComponentParams params = new ComponentParams.Builder()
                .setTitle("track")
                .setSubtitle("ADT_001")
                .setCode(event.getEventId())
                .setCode(2)
                .build();
        DetailLogger.logEvent(key, DetailLogger.format(params));
    }

    public static void trackEventDeferred(String key, DetailEvent event) {
        final ComponentParams params = new ComponentParams.Builder()
                .setTitle("track")
                .setSubtitle("ADT_001")
                .setCode(event.getEventId())
                .setCode(0)
                .build();
        DetailLogger.logStep(key, DetailLogger.format(params));
    }

    /**
     * The only entry tagged ADT_006.
     */
    public static void logRenderWebview(String key) {
        final ComponentParams params = new ComponentParams.Builder()
                .setTitle("renderWebview")
                .setSubtitle("ADT_006")
                .setCode(0)
                .build();
        DetailLogger.logStep(key, DetailLogger.format(params));
    }

    public static void logOnStart(String key) {
        final ComponentParams params = new ComponentParams.Builder()
                .setTitle("onStart")
                .setSubtitle("ADT_003")
                .setCode(0)
                .build();
        DetailLogger.logStep(key, DetailLogger.format(params));
    }

    public static void logOnResume(String key) {
        final ComponentParams params = new ComponentParams.Builder()
                .setTitle("onResume")
                .setSubtitle("ADT_003")
                .setCode(0)
                .build();
        DetailLogger.logStep(key, DetailLogger.format(params));

    }

    public static void logOnPause(String key) {
        final ComponentParams params = new ComponentParams.Builder()
                .setTitle("onPause")
                .setSubtitle("ADT_003")
                .setCode(0)
                .build();
        DetailLogger.logStep(key, DetailLogger.format(params));
    }

    public static void logOnStop(String key) {
        final ComponentParams params = new ComponentParams.Builder()
                .setTitle("onStop")
                .setSubtitle("ADT_003")
                .setCode(0)
                .build();
        DetailLogger.logStep(key, DetailLogger.format(params));

    }

    public static void logOnDestroy(String key) {
        final ComponentParams params = new ComponentParams.Builder()
                .setTitle("onDestroy")
                .setSubtitle("ADT_003")
                .setCode(0)
                .build();
        DetailLogger.logStep(key, DetailLogger.format(params));
    }

    /**
     * Logs a failed network response as an event with code 2. The subtitle holds the response's
     * ret code and message, the link holds the raw body text, and the extras hold the caller's
     * commonArgs.
     */
    public static void logMtopFailure(String key, Map<String, String> commonArgs, MtopResponse response) {
        try {
            // Both strings start empty, so a null response still produces an entry, with an empty
            // subtitle and an empty link.
            String retInfos = "";
            String errInfos = "";
            if (response != null) {
                // For example, ret code E1 with message busy gives the subtitle "E1|busy".
                retInfos = response.getRetCode() + "|" + response.getRetMsg();
                try{
                    // The body bytes are decoded as UTF-8. If decoding throws, as new String does
                    // on null bytes, errInfos stays empty and logging goes on.
                    errInfos = new String(response.getBytedata(),"utf-8");
                }catch (Exception e){

                }
            }
            final ComponentParams params = new ComponentParams.Builder()
                    .setTitle("executeFailureBlock")
                    .setSubtitle(retInfos)
                    .setExtras(commonArgs)
                    .setLink(errInfos)
                    .setCode(2)
                    .build();
            DetailLogger.logEvent(key, DetailLogger.format(params));
        } catch (Throwable throwable) {
            // Any Throwable raised while building or logging inside the try is caught here. It is
            // reported through logError under the class's simple name, so it does not reach the
            // caller.
            DetailLogger.logError(DetailTracker.class.getSimpleName(),
                    "touchMainRequestNetWorkError", throwable);
        }
    }

    /**
     * Decides and logs the outcome of a success callback. It returns false when the decorator
     * result reports an error, logging ADT_007 with the commonArgs. It returns true when the
     * performance node carries a non-zero error type, logging only for type -1. It returns false
     * in every other case.
     */
    public static boolean handleSuccessBlock(String key, DecoratorResult decoratorResult, Map<String, String> commonArgs, DetailPerformanceNode detailPerformanceNode, String errInfos) {
        // A decorator error takes precedence: the performance node is not inspected when hasError
        // is set.
        if (decoratorResult != null && decoratorResult.hasError) {

            final ComponentParams params = new ComponentParams.Builder()
                    .setTitle("executeSuccessBlock")
                    .setSubtitle("ADT_007")
                    .setExtras(commonArgs)
                    .setCode(2)
                    .build();
            DetailLogger.logEvent(key, DetailLogger.format(params));
            return false;

        } else if (detailPerformanceNode != null && detailPerformanceNode.getErrorType() != 0) {
            // TextUtils.isEmpty is true for null as well as for "", so a null errInfos becomes ""
            // before it is used as the link.
            if (TextUtils.isEmpty(errInfos)) {
                errInfos = "";
            }
            // Only error type -1 is logged, with errInfos as the link. Another non-zero type, for
            // example 3, logs nothing but still returns true.
            if (detailPerformanceNode.getErrorType() == -1) {
                final ComponentParams params = new ComponentParams.Builder()
                        .setTitle("executeSuccessBlock")
                        .setSubtitle("ADT_007")
                        .setExtras(commonArgs)
                        .setLink(errInfos)
                        .setCode(2)
                        .build();
                DetailLogger.logEvent(key, DetailLogger.format(params));
            }
        } else {
            // Reached when decoratorResult is null or has no error and the node is null or has
            // error type 0. This includes the case where both arguments are null.
            return false;
        }
        return true;
    }

    /**
     * executeSuccessBlock also appears in handleSuccessBlock, but here it is a plain step tagged
     * ADT_004 with code 0 rather than an ADT_007 event.
     */
    public static void logExecuteSuccessBlock(String key) {
        final ComponentParams params = new ComponentParams.Builder()
                .setTitle("executeSuccessBlock")
                .setSubtitle("ADT_004")
                .setCode(0)
                .build();
        DetailLogger.logStep(key, DetailLogger.format(params));
    }

    public static void logLoadDetailWithItemId(String key) {
        final ComponentParams params = new ComponentParams.Builder()
                .setTitle("loadDetailWithItemId")
                .setSubtitle("ADT_004")
                .setCode(0)
                .build();
        DetailLogger.logStep(key, DetailLogger.format(params));

    }

    public static void logReloadH5Data(String key) {
        final ComponentParams params = new ComponentParams.Builder()
                .setTitle("reloadH5Data")
                .setSubtitle("ADT_004")
                .setCode(0)
                .build();
        DetailLogger.logStep(key, DetailLogger.format(params));
    }

    public static void logLoadProductTemplate(String key) {
        final ComponentParams params = new ComponentParams.Builder()
                .setTitle("loadProductTemplate")
                .setSubtitle("ADT_004")
                .setCode(0)
                .build();
        DetailLogger.logStep(key, DetailLogger.format(params));
    }

    public static void logLoadProductTemplateSuccess(String key) {
        final ComponentParams params = new ComponentParams.Builder()
                .setTitle("loadProductTemplateSuccess")
                .setSubtitle("ADT_004")
                .setCode(0)
                .build();
        DetailLogger.logStep(key, DetailLogger.format(params));
    }

    /**
     * The only entry with no subtitle and with code 1. It is sent through logEvent, with the
     * template URL as its single extra.
     */
    public static void logProductTemplate(String key, String url) {
        // The capacity of 1 matches the single "url" key put into the map.
        Map<String, String> commonArgs = new HashMap<>(1);
        commonArgs.put("url", url);
        final ComponentParams params = new ComponentParams.Builder()
                .setTitle("productTemplate")
                .setCode(1)
                .setExtras(commonArgs)
                .build();
        DetailLogger.logEvent(key, DetailLogger.format(params));
    }

    public static void logLoadProductDataPool(String key) {
        final ComponentParams params = new ComponentParams.Builder()
                .setTitle("loadProductDataPool")
                .setSubtitle("ADT_004")
                .setCode(0)
                .build();
        DetailLogger.logStep(key, DetailLogger.format(params));
    }

    public static void logLoadProductDataPoolSuccess(String key) {
        final ComponentParams params = new ComponentParams.Builder()
                .setTitle("loadProductDataPoolSuccess")
                .setSubtitle("ADT_004")
                .setCode(0)
                .build();
        DetailLogger.logStep(key, DetailLogger.format(params));
    }

    /**
     * reloadData and handleRequestDataEvent are the two steps tagged ADT_005.
     */
    public static void logReloadData(String key) {
        final ComponentParams params = new ComponentParams.Builder()
                .setTitle("reloadData")
                .setSubtitle("ADT_005")
                .setCode(0)
                .build();
        DetailLogger.logStep(key, DetailLogger.format(params));

    }

    public static void logHandleRequestDataEvent(String key) {
        final ComponentParams params = new ComponentParams.Builder()
                .setTitle("handleRequestDataEvent")
                .setSubtitle("ADT_005")
                .setCode(0)
                .build();
        DetailLogger.logStep(key, DetailLogger.format(params));
    }

    /**
     * Logged as a step with code 0 and subtitle ADT_004, even though the title names an error.
     */
    public static void logIsvGetUrlError(String key, Map requestParams, String exceptionTag, String url){
        // The link joins the three values with "::" using string concatenation. A null argument
        // therefore appears as "null", and the map appears in its toString form, for example
        // "u::tag::{a=1}".
        final ComponentParams params = new ComponentParams.Builder()
                .setTitle("isvGetUrlError")
                .setSubtitle("ADT_004")
                .setCode(0)
                .setLink(url+"::"+exceptionTag+"::"+requestParams)
                .build();
        DetailLogger.logStep(key, DetailLogger.format(params));
    }
}
