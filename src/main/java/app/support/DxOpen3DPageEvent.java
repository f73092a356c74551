/*
 * Opens a 3D page from a cell event named "open_3d_page". onEvent may first send an exposure
 * record from params[2]. When the clicked view is an AceTinyPanoView with a rotation, it adds the
 * rotation's four components to the URL as a JSON array in the "viewRotation" query parameter. It
 * then navigates with Nav.
 */
package app.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.acetiny.ihome.AceTinyPanoView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.android.nav.Nav;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * open 3d page
 * 用于处理3D展示
 */
public class DxOpen3DPageEvent implements ClickListenerHolder.CellEventListener {
    public static transient volatile IpChange $ipChange;
    public static final String NAME = "open_3d_page";

    @Override // app.support.ClickListenerHolder.CellEventListener
    public void onEvent(@NonNull TangramContainer containerService, @NonNull View view, @NonNull Object[] params, @Nullable BaseCell cell) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ltb/dco;Landroid/view/View;[Ljava/lang/Object;Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[]{this, containerService, view, params, cell});
        } else if (params.length > 1 && NAME.equals(String.valueOf(params[0]))) {
            String url = String.valueOf(params[1]);
            if (params.length > 2) {
                UtTracker.sendExposure(JSON.parseObject(String.valueOf(params[2])));
            }
            if (view instanceof AceTinyPanoView) {
                AceTinyPanoView tinyPanoView = (AceTinyPanoView) view;
                if (tinyPanoView.getViewRotation() != null) {
                    // Components go in the order a, b, c, d, each boxed as a Float.
                    JSONArray jSONArray = new JSONArray();
                    jSONArray.add(Float.valueOf(tinyPanoView.getViewRotation().a));
                    jSONArray.add(Float.valueOf(tinyPanoView.getViewRotation().b));
                    jSONArray.add(Float.valueOf(tinyPanoView.getViewRotation().c));
                    jSONArray.add(Float.valueOf(tinyPanoView.getViewRotation().d));
                    url = appendQueryParam(url, "viewRotation", jSONArray.toJSONString());
                }
            }
            Nav.from(view.getContext()).toUri(url);
        }
    }

    private String appendQueryParam(String url, String key, String value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, url, key, value});
        }
        try {
            if (url.contains("?")) {
                return url + "&" + key + "=" + URLEncoder.encode(value, "utf-8");
            }
            return url + "?" + key + "=" + URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return url;
        }
    }
}
