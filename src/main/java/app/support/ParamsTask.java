/*
 * Runs the base task step, then builds a parameter map whose single entry exParams holds a JSON
 * string with the app's ttid, and passes that map to three appliers in turn.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.core.PurchaseContext;
import com.taobao.homeai.AppPackageInfo;

import java.util.HashMap;

public class ParamsTask extends BaseTask {

    public static transient volatile IpChange $ipChange;

    @Override
    public void execute() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
        super.execute();
        HashMap<String, String> hashMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ttid", AppPackageInfo.getTtid());
        hashMap.put("exParams", jsonObject.toString());
        // All three receive the same HashMap instance, so entries added by one are visible to the
        // next.
        SessionParams.apply(hashMap);
        Converter2.apply(hashMap);
        AppParams.apply(hashMap);
    }

    public ParamsTask(PurchaseContext purchaseContext) {
        super(purchaseContext);
    }
}
