/*
 * Turns a white-page analysis result into a BizErrorModule and sends it through BizErrorReporter,
 * using the context held by DescWeexController. handle ignores results that are not white pages.
 * buildReport fills the type, id, title and argument fields from the result, and the title and
 * network summary are each cut to 255 characters when longer than 256.
 */
package app.support;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.taobao.monitor.terminator.common.DescWeexController;
import com.taobao.monitor.terminator.impl.AnalysisResult;
import com.taobao.monitor.terminator.impl.DetailConverter;
import com.taobao.monitor.terminator.impl.Reason;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class WhitePageErrorSender implements WhitePageHandler {

    private final DetailConverter converter = new DetailConverter();

    @Override
    public void handle(AnalysisResult event) {
        // Only white-page results are sent and logged, and all others are dropped.
        if (event.isWhitePage()) {
            sendError(event);
            Logger4.log("TBSender", "send whitePage");
        }
    }

    private void sendError(AnalysisResult event) {
        Context context = DescWeexController.getInstance().getContext();
        BizErrorModule whitePageEvent = buildReport(event);
        BizErrorReporter.getInstance().send(context, whitePageEvent);
    }

    private BizErrorModule buildReport(AnalysisResult event) {
        BizErrorModule whiteScreenEvent = new BizErrorModule();
        if (event.isNetworkError()) {
            // A network error takes precedence over the page type; otherwise, pageType "H5" gives
            // "EVENT_H5_WHITE_PAGE_ERROR".
            whiteScreenEvent.businessType = "EVENT_NETWORK_WHITE_PAGE_ERROR";
        } else {
            whiteScreenEvent.businessType = "EVENT_" + event.getPageType() + "_WHITE_PAGE_ERROR";
        }

        whiteScreenEvent.aggregationType = AggregationType.valueOf("CONTENT");
        whiteScreenEvent.exceptionCode = buildTitle(event);
        // Appends the uptime in milliseconds to the business type, giving for example
        // "EVENT_H5_WHITE_PAGE_ERROR123456".
        whiteScreenEvent.exceptionId = whiteScreenEvent.businessType + SystemClock.uptimeMillis();
        whiteScreenEvent.exceptionDetail = converter.convert(event);
        whiteScreenEvent.thread = null;
        whiteScreenEvent.throwable = null;
        whiteScreenEvent.exceptionVersion = "1.0.0";
        whiteScreenEvent.exceptionArg1 = buildDetailJson(event);
        whiteScreenEvent.exceptionArg2 = buildNetworkSummary(event);
        whiteScreenEvent.exceptionArg3 = "arg3";
        whiteScreenEvent.exceptionArgs = buildExtras(event);
        return whiteScreenEvent;
    }

    private String buildDetailJson(AnalysisResult event) {
        JSONObject ret = new JSONObject();
        // An exception stops the filling, but the fields already put are still returned, so the
        // JSON string may be partial.
        try {
            // 白屏时长
            ret.put("duration", event.getDuration());
            // 白屏点位信息
            Map<String, ?> appearance = event.getAppearance();
            if (appearance != null) {
                JSONObject appear = new JSONObject(appearance);
                ret.put("appearance", appear);
            }
            // 各通道结论信息
            Reason reason = event.getReason();
            if (reason != null && reason.getDetail() != null) {
                JSONObject result = new JSONObject(reason.getDetail());
                ret.put("reasons", result);
            }
            // 扩展字段
            Map<String, Object> appendMap = event.getAppends();
            if (event.getAppends() != null) {
                JSONObject appends = new JSONObject(appendMap);
                ret.put("appends", appends);
            }
        } catch (Exception e) {
            // ignore
        }
        return ret.toString();
    }

    /**
     * The title is the page name followed by "_" and a URL part; if both getUrl and getPageUrl are
     * empty, the title is the page name alone.
     */
    private String buildTitle(AnalysisResult event) {
        StringBuilder sb = new StringBuilder();
        sb.append(event.getPageName());
        String urls = event.getUrl();
        if (TextUtils.isEmpty(urls)) {
            urls = event.getPageUrl();
        }
        if (!TextUtils.isEmpty(urls)) {
            if ("NATIVE".equals(event.getPageType())) {
                urls = UrlNormalizer.normalize(urls);
                // For NATIVE pages only the text before the first "/" of the normalized URL is
                // kept, so "a.b/c/d" gives "a.b"; with no "/" the whole string is used.
                int start = urls.indexOf("/");
                if (start == -1) {
                    sb.append("_");
                    sb.append(urls);
                } else {
                    sb.append("_");
                    sb.append(urls.substring(0, start));
                }
            } else {
                sb.append("_");
                sb.append(UrlNormalizer.normalize(urls));
            }
        }
        String title = sb.toString();
        // A title over 256 characters is cut to its first 255, while one of exactly 256 is kept
        // whole.
        if (title.length() > 256) {
            title = title.substring(0, 255);
        }
        return title;
    }

    private String buildNetworkSummary(AnalysisResult event) {
        StringBuilder sb = new StringBuilder();

        // 弱网相关信息
        sb.append("WeakNet=");
        sb.append(event.getWeakNet());
        // Each detail is comma-prefixed with ":" turned into "=", so "rtt:300" becomes ",rtt=300";
        // both lists iterated here must be non-null.
        for (String net : event.getWeakNetDetails()) {
            sb.append(",");
            sb.append(net.replace(":", "="));
        }
        // 请求失败信息
        if (event.getNetworkErrors().size() != 0) {
            // Errors "a" and "b" produce ",NetworkError=[,a,b]", with the opening bracket directly
            // followed by a comma.
            sb.append(",NetworkError=[");
            for (String error : event.getNetworkErrors()) {
                sb.append(",");
                sb.append(error);
            }
            sb.append("]");
        }
        String ret = sb.toString();
        if (ret.length() > 256) {
            ret = ret.substring(0, 255);
        }
        return ret;
    }

    private Map<String, Object> buildExtras(AnalysisResult event) {
        Random random = new Random();
        Map<String, Object> ext = new HashMap<>();
        // 白屏点位信息
        Map<String, ?> appearance = event.getAppearance();
        // One randomly chosen appearance value goes in, and an empty or null map adds none.
        if (appearance != null && appearance.size() != 0) {
            Object[] arrays = appearance.values().toArray();
            Object data = arrays[random.nextInt(arrays.length)];
            ext.put("appearance", data);
        }
        // 通道结论信息
        Reason reason = event.getReason();
        if (reason != null && reason.getSummary() != null) {
            // Summary entries are added afterwards, so a summary key named "appearance" replaces
            // the sampled value.
            ext.putAll(reason.getSummary());
        }
        return ext;
    }
}
