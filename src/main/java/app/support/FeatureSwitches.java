/*
 * Reads remotely controlled feature flags from the "taopai" namespace of OrangeConfig, each with a
 * built-in default, plus a device-model allow-list for the camera picture optimization. Boolean
 * flags go through getConfigBoolean, and the allow-list is a JSON string array matched against
 * Build.MODEL.
 */
package app.support;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;

import java.util.List;

/**
 * 所有有可能走线上功能控制的开关都放在这里
 * */
public class FeatureSwitches {
    private static volatile boolean enabled;

    /**
     * Turned on at launch, once the image library is set up.
     */
    public static void setEnabled(boolean value){
        enabled = value;
    }

    public static boolean isAudioPermissionEnabled(){
        return getConfigBoolean("enable_audio_permission", true);
    }

    public static boolean isFaceShapeUpdateEnabled(){
        return getConfigBoolean("enable_face_shape_update", true);
    }

    public static boolean isCameraPicOptimizeEnabled(){
        return getConfigBoolean("enable_camera_pic_optimize", true);
    }

    public static boolean isCameraPicOptimizeAllowed(){
        String whiteModelList = getConfigString("camera_pic_optimize_white_list","");
        // Exactly "*" admits every model; the empty default admits none, because
        // isModelInWhiteList rejects empty input.
        if(TextUtils.equals("*",whiteModelList)){
            return true;
        }
        return isModelInWhiteList(whiteModelList,Build.MODEL);
    }

    private static String getConfigString(String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig("taopai", key, defaultValue);
    }

    private static boolean getConfigBoolean(String key, boolean defaultValue) {
        return getConfigBoolean(OrangeConfig.getInstance(), key, defaultValue);
    }

    private static boolean getConfigBoolean(OrangeConfig orangeConfig, String key, boolean defaultValue) {
        String ret = orangeConfig.getConfig("taopai", key,
                defaultValue ? "true" : "false");
        // Only a case-insensitive "true" yields true; any other text, such as "1" or "yes", gives
        // false rather than the default.
        if (ret == null) {
            return defaultValue;
        }

        try {
            return Boolean.parseBoolean(ret);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private static boolean isModelInWhiteList(String whiteModelList,String model){
        if(TextUtils.isEmpty(whiteModelList) || TextUtils.isEmpty(model) ){
            return false;
        }

        try{
            // Expects a JSON array such as ["ABC-1","xyz-2"]; a model "abc-1" matches because case
            // is ignored, and text that fails to parse is logged and counts as no match.
            List<String> paramsList = JSON.parseArray(whiteModelList,String.class);
            for (String value:paramsList) {
                if(model.equalsIgnoreCase(value)){
                    return true;
                }
            }
        }catch (Exception e){
            Logger6.logThrowable("Taopai",e,"");
        }
        return false;
    }
}
