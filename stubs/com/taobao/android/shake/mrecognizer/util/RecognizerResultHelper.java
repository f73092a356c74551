// Stand-in for the sound-recognition SDK's result helper: the JSON result the page gets
// ({"success":..,"msg":..}) and the audio permission gate (the app must ask for the microphone in
// its manifest before a runtime request can be made).
package com.taobao.android.shake.mrecognizer.util;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.taobao.tao.Globals;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class RecognizerResultHelper {

    public static String buildResult(boolean success, String msg) {
        try {
            return new JSONObject().put("success", success).put("msg", msg).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public static boolean checkAudioPermission(boolean request) {
        try {
            PackageInfo info = Globals.getApplication().getPackageManager().getPackageInfo(
                    Globals.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null
                    && Arrays.asList(info.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
