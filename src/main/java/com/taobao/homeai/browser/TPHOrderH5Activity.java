/*
 * Opens a browser page after adding the app's ttid to the JSON carried in the URI's exParams query
 * parameter, then continues with the base activity's normal startup.
 */
package com.taobao.homeai.browser;

import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.config.GlobalConfig;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.browser.utils.UrlUtils;

public class TPHOrderH5Activity extends BrowserActivity{

    public static transient volatile IpChange $ipChange;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }

        // Any error, including exParams that is not valid JSON or a missing data URI, is caught
        // and ignored; the intent keeps its original URI, because setData is the last step.
        try{//动态追加参数,在exParams中带上ttid
            String exParams = getIntent().getData().getQueryParameter("exParams");
            JSONObject object = null;
            // A missing or empty exParams starts a new object. Otherwise the existing JSON is kept
            // and ttid is added or overwritten, so {"a":1} becomes {"a":1} plus a ttid entry with
            // the current value.
            if(TextUtils.isEmpty(exParams)) {
                object = new JSONObject();
            } else{
                object = JSONObject.parseObject(exParams);
            }
            object.put("ttid", GlobalConfig.getInstance().getTtid());
            // The URI is normalized and the rewritten exParams is appended before the result
            // replaces the intent data.
            String processedUrl = UrlUtils.normalizeUrl(getIntent().getData().toString());
            processedUrl = UrlUtils.appendQueryParameter(processedUrl,"exParams",object.toString(), true);
            Uri newUri = Uri.parse(processedUrl);
            getIntent().setData(newUri);
        }catch (Throwable t){}
        // Called after the rewrite, so the base activity starts with the updated URI.
        super.onCreate(savedInstanceState);

    }
}
