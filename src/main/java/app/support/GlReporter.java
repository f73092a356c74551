/*
 * Sends EGL and OpenGL ES capability objects to the tracker as fastjson output. EGL is sent again
 * only when the system build changes. GLES uses one event name per major and minor version, such
 * as OPENGL_ES_3_2, keyed by the version string, so a change in that string triggers a new report.
 */
package app.support;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.retrovk.opengl.EglInfo;
import com.taobao.retrovk.opengl.GlCapabilities;
import com.taobao.taopai.tracking.BaseTracker;

public class GlReporter {

    public static void reportEgl(@NonNull Context context, @NonNull BaseTracker tracker, @NonNull EglInfo egl) {
        DeviceReportSender.report(context, tracker, "EGL", () -> eglJson(egl));
    }

    private static String eglJson(EglInfo egl) throws Exception {
        return JSON.toJSONString(egl);
    }

    public static void reportGles(@NonNull Context context, @NonNull BaseTracker tracker, @NonNull GlCapabilities caps) {
        DeviceReportSender.reportOnce(context, tracker, versionKey(caps.versionMajor, caps.versionMinor), caps.version, () -> glesJson(caps));
    }

    private static String glesJson(GlCapabilities caps) throws Exception {
        return JSON.toJSONString(caps);
    }

    private static String versionKey(int versionMajor, int versionMinor) {
        return "OPENGL_ES_" + versionMajor + '_' + versionMinor;
    }
}
