/*
 * Reads purchase performance switches from the OrangeConfig group new_purchase into the static
 * flags inherited from PurchaseSwitch, and builds the dimension set and log line that report which
 * of them are on. initSwitch must run before code reads those flags; TPHPurchaseActivity calls it
 * first thing in onCreate. getProtocolFeatures reads a single string from the same group, empty
 * when the key is unset.
 */
package com.taobao.tphome.purchase;

import android.content.Context;
import android.support.annotation.Keep;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.core.PurchaseSwitch;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import app.support.PerfRecorder;

@Keep
public class TBPurchaseSwitch extends PurchaseSwitch {

    public static transient volatile IpChange $ipChange;
    /**
     * When non-null, overrides the remote config and sets every flag, including
     * PerfRecorder.enabled, to this same value.
     */
    private static Boolean sForcePerfOpt;

    @Override
    public String getProtocolFeatures() {
        IpChange ipChange = $ipChange;
        return (String) ((ipChange == null || !(ipChange instanceof IpChange)) ? OrangeConfig.getInstance().getConfig("new_purchase", "protocolFeatures", "") : ipChange.ipc$dispatch("getProtocolFeatures.()Ljava/lang/String;", new Object[]{this}));
    }

    public static void initSwitch(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            boolean z;
            if (sForcePerfOpt != null) {
                z = sForcePerfOpt.booleanValue();
                PerfRecorder.enabled = z;
                perfOpt = z;
                perfApm = z;
                pPreReq = z;
                pData = z;
                pPreLoad = z;
                pPreCreat = z;
            } else {
                // Only the exact text "true" turns a flag on, so a value of "TRUE" or "1" leaves
                // it off, while a missing key defaults to on.
                PurchaseSwitch.perfOpt = "true".equals(OrangeConfig.getInstance().getConfig("new_purchase", "perfOpt", "true"));
                boolean equals = "true".equals(OrangeConfig.getInstance().getConfig("new_purchase", "perfApm", "true"));
                PerfRecorder.enabled = equals;
                perfApm = equals;
                // The four preload flags all follow perfOpt, while perfApm and
                // PerfRecorder.enabled follow their own key.
                z = PurchaseSwitch.perfOpt;
                PurchaseSwitch.pPreReq = z;
                PurchaseSwitch.pData = z;
                PurchaseSwitch.pPreLoad = z;
                PurchaseSwitch.pPreCreat = z;
            }
            // The optimizationType value joins a '|'-prefixed name for each preload flag that is
            // on; for example pPreReq and pData on with the others off gives "|pPreReq|pData", and
            // with none on it is empty.
            Map hashMap = new HashMap(2);
            String str = "";
            if (PurchaseSwitch.pPreReq) {
                str = str + "|pPreReq";
            }
            if (PurchaseSwitch.pData) {
                str = str + "|pData";
            }
            if (PurchaseSwitch.pPreLoad) {
                str = str + "|pPreLoad";
            }
            if (PurchaseSwitch.pPreCreat) {
                str = str + "|pPreCreat";
            }
            hashMap.put("bizType", "purchase");
            hashMap.put("optimizationType", str);
            // Kept in the static perfDimensionValueSet field, which each initSwitch call replaces.
            PurchaseSwitch.perfDimensionValueSet = DimensionValueSet.fromStringMap(hashMap);
            StringBuilder stringBuilder = new StringBuilder("perfOpt:");
            stringBuilder.append(PurchaseSwitch.perfOpt);
            stringBuilder.append(" perfApm:");
            stringBuilder.append(PurchaseSwitch.perfApm);
            stringBuilder.append(" pPreReq:");
            stringBuilder.append(PurchaseSwitch.pPreReq);
            stringBuilder.append(" pData:");
            stringBuilder.append(PurchaseSwitch.pData);
            stringBuilder.append(" pPreLoad:");
            stringBuilder.append(PurchaseSwitch.pPreLoad);
            stringBuilder.append(" pPreCreat:");
            stringBuilder.append(PurchaseSwitch.pPreCreat);
            // Logs every flag's final value as one line, e.g. "perfOpt:true perfApm:true
            // pPreReq:true ...".
            UnifyLog.trace("purchase", TBPurchaseSwitch.class.getSimpleName(), "Tmq.Switcher", new String[]{stringBuilder.toString()});
            return;
        }
        ipChange.ipc$dispatch("initSwitch.(Landroid/content/Context;)V", new Object[]{context});
    }

    /**
     * Has no cases, so every call throws InstantReloadException.
     */
    public static Object ipc$super(TBPurchaseSwitch tBPurchaseSwitch, String str, Object... objArr) throws InstantReloadException {
        str.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{str, Integer.valueOf(str.hashCode()), "com/taobao/tphome/purchase/TBPurchaseSwitch"}));
    }
}
