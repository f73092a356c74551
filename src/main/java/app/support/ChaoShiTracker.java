/*
 * Reports stages of one load flow through ErrorReporter, each as a LabelInfo with the same type
 * and text and a hint that marks the stage: "1" for start, "0" for end, "2" for event, "3" for
 * error. Start and end carry nothing else. Error and event also attach the device id and a
 * caller-given type; error adds a fixed label, and event adds the caller's extras map.
 */
package app.support;

import com.taobao.android.detail.sdk.utils.ErrorReporter;

import java.util.HashMap;

public class ChaoShiTracker {

    public static void trackError(String type) {
        LabelInfo labelInfo = new LabelInfo.Builder().setType("LoadChaoShi").setText("80007").setHint("3").setIcon(type).setColor(DeviceInfo2.getDeviceId()).
                setLabel("3.1.8").
                build();
        ErrorReporter.report(labelInfo);
    }

    public static void trackStart() {
        LabelInfo labelInfo = new LabelInfo.Builder().setType("LoadChaoShi").setText("80007").setHint("1").
                build();
        ErrorReporter.report(labelInfo);
    }

    public static void trackEnd() {
        LabelInfo labelInfo = new LabelInfo.Builder().setType("LoadChaoShi").setText("80007").setHint("0").
                build();
        ErrorReporter.report(labelInfo);
    }

    public static void trackEvent(String type, HashMap<String, String> extras) {
        LabelInfo labelInfo = new LabelInfo.Builder().setType("LoadChaoShi").setText("80007").setColor(DeviceInfo2.getDeviceId()).setHint("2").setIcon(type).setExtras(extras).
                build();
        ErrorReporter.report(labelInfo);
    }
}
