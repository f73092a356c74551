/*
 * Opens a browser page after rewriting the launching intent's URI to add hideNaviBarBack=true,
 * then continues with the base activity's normal startup.
 */
package com.taobao.homeai.browser;

import android.net.Uri;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.browser.utils.UrlUtils;

public class TPHDetailH5Activity extends BrowserActivity{

    public static transient volatile IpChange $ipChange;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }

        // Any failure, such as an intent with no data URI, is swallowed, and the page opens with
        // the original URI.
        try{//动态追加参数,隐藏中间关闭原生关闭按钮
            String url = getIntent().getData().toString();
            String processedUrl = UrlUtils.normalizeUrl(url);
            processedUrl = UrlUtils.appendQueryParameter(processedUrl,"hideNaviBarBack","true");
            Uri newUri = Uri.parse(processedUrl);
            getIntent().setData(newUri);
        }catch (Throwable t){}
        // Runs after the rewrite, so the intent data is already replaced when the base onCreate
        // runs.
        super.onCreate(savedInstanceState);
    }
}
