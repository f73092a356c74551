/*
 * Root of a template document that holds the top-level producer array, the frame rate and a Config
 * whose RecordAttr carries per-feature recording settings. A uid lookup delegates to each
 * top-level producer's getElementByID. Relative resource paths are resolved against baseDir.
 */
package com.taobao.taopai.business.template.mlt;

import android.hardware.Camera;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

import java.io.File;
import java.util.ArrayList;

import app.support.VideoRatio;

@JSONType
public class MLTDocumentElement {
    public static final int VERSION = 2;

    /**
     * Defaults to the shared empty array, so a fresh document can be iterated without a null
     * check.
     */
    @NonNull
    public MLTProducer[] mlt = MLTProducer.EMPTY_ARRAY;

    public int version;
    public Config config;
    public float frameRate = 25;

    public File baseDir;

    /**
     * Returns null when no config was read, so callers must check the result before reading
     * settings.
     */
    public RecordAttr getRecordAttr() {
        return config != null ? config.attr : null;
    }

    /**
     * Scans top-level producers from last to first and returns the first hit, so with duplicate
     * uids the later element wins; it returns null if nothing matches.
     */
    public MLTProducer getElementByID(String uid) {
        MLTProducer res = null;
        for (int i = mlt.length - 1; i >= 0; i--) {
            res = mlt[i].getElementByID(uid);
            if (res != null) {
                return res;
            }
        }
        return res;
    }

    /**
     * With baseDir /data/t and "a/b.png" this yields /data/t/a/b.png. A null baseDir makes
     * java.io.File use the child alone, resolved against the working directory.
     */
    public String resolvePath(String relativePath) {
        return relativePath != null ? new File(baseDir, relativePath).getAbsolutePath() : null;
    }


    @JSONType
    public static class AudioSetting extends BaseAttr {

    }

    @JSONType
    public static class CameraSetting extends BaseAttr {
        public boolean front;
        public boolean enableSwitch;
    }

    @JSONType
    public static class PasterSetting extends BaseAttr {

    }

    @JSONType
    public static class FilterSetting extends BaseAttr {

    }

    @JSONType
    public static class RateSetting extends BaseAttr {
        public int defaultValue;

        /**
         * The JSON key enableSwitch carries a list of allowed indices here, not a boolean as in
         * CountDownSetting.
         */
        @JSONField(name = "enableSwitch")
        public ArrayList<Integer> switchScope;
    }

    @JSONType
    public static class CountDownSetting extends BaseAttr {
        public int defaultValue;

        public boolean enableSwitch;
    }

    @JSONType
    public static class RatioSetting extends BaseAttr {
        public int defaultValue;

        @JSONField(name = "enableSwitch")
        public ArrayList<Integer> switchScope;

        public int getDefaultScope() {
            return VideoRatio.indexToFlag(defaultValue);
        }


        /**
         * Builds a fresh list with each stored index mapped through VideoRatio.indexToFlag, and
         * returns an empty list when none was read.
         */
        public ArrayList<Integer> getSwitchScope() {
            ArrayList<Integer> scope = new ArrayList<>();
            for (int i = 0; switchScope != null && i < switchScope.size(); i++) {
                scope.add(VideoRatio.indexToFlag(switchScope.get(i)));
            }
            return scope;
        }
    }

    @JSONType
    public static class BaseAttr {
        public boolean featureOff;
    }

    @JSONType
    public static class RecordAttr {
        public AudioSetting audio;
        public CameraSetting camera;
        public PasterSetting paster;
        public FilterSetting filter;
        public RateSetting rate;
        public RatioSetting ratio;
        public CountDownSetting countdown;

        /**
         * True only when countdown settings exist and their default value is non-zero.
         */
        public boolean countDownOpen() {
            return countdown != null && countdown.defaultValue != 0;
        }

        public int getLensFacing() {
            if (camera == null) {
                return Camera.CameraInfo.CAMERA_FACING_BACK;
            }
            // The recorder's facing is 0 for front and 1 for back (CameraCapabilities), which
            // are the values of CAMERA_FACING_BACK and CAMERA_FACING_FRONT.
            if (camera.front) {
                return Camera.CameraInfo.CAMERA_FACING_BACK;
            } else {
                return Camera.CameraInfo.CAMERA_FACING_FRONT;
            }
        }

        /**
         * The speed level defaults to 0 when no rate settings were read.
         */
        public int getSpeedLevel() {
            return rate != null ? rate.defaultValue : 0;
        }
    }

    @JSONType
    public static class Config {
        public int width;
        public int height;
        public int frames;
        public RecordAttr attr;
    }
}
