/*
 * Builds a feedback page URL and hands it to the IRouterProxy registered with RVProxy, so
 * navigation goes through the router implementation rather than starting activities here. One
 * overload picks a base URL by environment and appends app details as query parameters. The other
 * fills a four-slot template with an encoded feature and error description and a serialized error
 * object.
 */
package com.taobao.homeai.ariver;

import android.content.Context;
import android.net.Uri;
import android.taobao.mulitenv.EnvironmentSwitcher;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.a_2;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.taobao.homeai.AppPackageInfo;

import java.net.URLEncoder;

public class FeedbackProxyImpl implements IFeedbackProxy {
    @Override
    public void openFeedback(Context activity, a_2 page){
        com.alibaba.triver.kit.api.utils.b.a(page, "Report", new Pair<String, String>("miniapp_object_type", "more"));
        // The first URL is used only when the switcher's value equals the PRODUCT ordinal; any
        // other value selects the second.
        String url = EnvironmentSwitcher.a() == AppPackageInfo.Env.PRODUCT.ordinal() ?
                "https://h5.m.shop.example/feedback/detail.html?apptype=tph_android&_f=default&spm=a21ao2.12403638.0.0"
                : "https://h5.wapa.shop.example/feedback/detail.html?apptype=tph_android&_f=default&spm=a21ao2.12403638.0.0";
        // The four values read from the page are gathered into one JSON object and then sent as a
        // single query parameter.
        JSONObject extraInfo = new JSONObject();
        extraInfo.put("appId", page.a().a());
        extraInfo.put("appName", page.a().h());
        extraInfo.put("appLogo", page.a().i());
        extraInfo.put("appVersion", page.a().f());

        // The Uri builder percent-encodes each appended value, so the JSON text and fromPage need
        // no manual escaping.
        url = Uri.parse(url).buildUpon()
                .appendQueryParameter("extraInfo", extraInfo.toJSONString())
                .appendQueryParameter("fromPage", page.a().n())
                .build().toString();
        RVProxy.get(IRouterProxy.class).openURL(activity, page, url, null, null);

    }

    public void openFeedback(Context activity, a_2 page, String featureName, String errCode, ErrorInfo error){

        // Stays empty when error is null or its c field is empty, so the errCode slot then carries
        // no code.
        String errorCode = "";
        if (error != null && !TextUtils.isEmpty(error.c)) {
            errorCode = Uri.encode(error.c);
        }
        String fromPage = Uri.encode(activity.getClass().getName());

        // The four placeholders have no argument index, so they take the format arguments in
        // order: cont, errCode, fromPage, error.
        String templateUrl = "https://market.m.shop.example/markets/client/feedback_detail?wh_weex=true&seCate=BUG&cont=%1s&errCode=%2s&fromPage=%3s&error=%4s";
        // For example, featureName "share" and errCode "E1" become "share,E1", which is encoded as
        // "share%2CE1".
        String apiN = Uri.encode(featureName + "," + errCode);
        String fullUrl;
        // If serializing or URL-encoding the error throws, the error slot falls back to the
        // literal "empty", so a URL is still opened.
        try {
            fullUrl = String.format(templateUrl, apiN, errorCode, fromPage, URLEncoder.encode(JSON.toJSONString(error), "UTF-8"));
        } catch (Exception e) {
            fullUrl = String.format(templateUrl, apiN, errorCode, fromPage, "empty");
        }


        RVProxy.get(IRouterProxy.class).openURL(activity, page, fullUrl, null, null);

    }
}
