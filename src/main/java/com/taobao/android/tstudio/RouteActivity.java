/*
 * Opens a URL given in the launch URI after storing two configuration values from the same URI.
 * onCreate reads the url and both config query parameters, saves the config pair through
 * TStudioConfigStore.update, then asks the navigation service to open the url. The activity
 * finishes in every branch, so it never stays on screen.
 */
package com.taobao.android.tstudio;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.AliNavServiceInterface;
import com.taobao.android.n;
import com.taobao.tphome.R;

import tb.RouteParamKeys;
import tb.TStudioConfigStore;
import tb.TStudioLog;

public class RouteActivity extends Activity {
    public static transient volatile IpChange $ipChange;

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(bundle);
            setContentView(R.layout.route_layout);
            Uri data = getIntent().getData();
            String queryParameter = data.getQueryParameter(RouteParamKeys.KEY_URL);
            String queryParameter2 = data.getQueryParameter(RouteParamKeys.KEY_CONFIG_FIRST);
            String queryParameter3 = data.getQueryParameter(RouteParamKeys.KEY_CONFIG_SECOND);
            // The JSON is filled before the check below, but it is only used once all three
            // parameters are present.
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(RouteParamKeys.KEY_CONFIG_FIRST, (Object) queryParameter2);
            jSONObject.put(RouteParamKeys.KEY_CONFIG_SECOND, (Object) queryParameter3);
            // If any of the three parameters is empty or absent, the activity shows a long toast
            // and closes without saving the config or navigating.
            if (TextUtils.isEmpty(queryParameter) || TextUtils.isEmpty(queryParameter2) || TextUtils.isEmpty(queryParameter3)) {
                Toast.makeText(this, "缺失参数", 1).show();
                finish();
                return;
            }
            TStudioConfigStore.update(jSONObject, true);
            // If n.a() returns null, the config update above has already happened, so only the
            // navigation is skipped.
            AliNavServiceInterface navService = n.a();
            if (navService == null) {
                TStudioLog.log("RouteActivity", "serviceInterface is null");
                finish();
            } else {
                navService.from(this).toUrl(queryParameter);
                finish();
            }
        } else {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
        }
    }

    /**
     * Routes the one hash it recognises to super$onCreate with objArr[0] as the Bundle, so a
     * dispatched onCreate can still reach Activity.onCreate. Any other name throws.
     */
    public static Object ipc$super(RouteActivity activity, String str, Object... objArr) throws InstantReloadException {
        if (str.hashCode() != -641568046) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    str, Integer.valueOf(str.hashCode()), "com/taobao/android/tstudio/RouteActivity"));
        }
        activity.super$onCreate((Bundle) objArr[0]);
        return null;
    }

    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
