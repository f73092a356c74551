package com.taobao.taopai.stage;

import android.content.res.AssetManager;

import com.taobao.android.librace.MediaChainEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the race engine's native library (libAliCVKit, libFace3D, librace), which does not
 * ship: the engine's natives that the compositor reaches are logged in call order; the others do
 * nothing (natives of the instrumented librace package).
 */
@Implements(MediaChainEngine.class)
public class RaceNatives {

    static final List<String> calls = new ArrayList<>();

    private static void log(String call) {
        synchronized (calls) {
            calls.add(call);
        }
    }

    static List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    @Implementation
    protected long nInit(AssetManager assetManager, boolean useBuildInData, boolean isThreadLocalContext) {
        log("init");
        return 1;
    }

    @Implementation
    protected void nSetInputTexture(long handle, int texID, int width, int height, boolean needRender) {
        log("input " + texID + " " + width + "x" + height);
    }

    @Implementation
    protected void nEnableBeautyType(long handle, int type, boolean enable, boolean isSkinMask) {
        log("beautyType " + type + " " + enable);
    }

    @Implementation
    protected void nSetBeautyParams(long handle, int type, float parameter) {
        log("beauty " + type + " " + parameter);
    }

    @Implementation
    protected void nSetFilter(long handle, String filterType, boolean isGPU) {
        log("filter " + filterType);
    }

    @Implementation
    protected boolean nAddMaterial(long handle, String dir) {
        log("material " + dir);
        return true;
    }

    @Implementation
    protected void nRender(long handle) {
        log("render");
    }
}
