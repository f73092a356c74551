/*
 * Runs a one-time engine setup call behind a static flag. The flag is set only when the call
 * returns without throwing, and after that every call returns true. A thrown error is printed and
 * yields false.
 */
package com.taobao.arhome.sdk;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.jsi.standard.d;

public class EngineInitializer {

    public static boolean initialized;

    public static boolean initialize(Context context){
        boolean result = false;
        try {
            if (!initialized) {
                result = d.a(context, new Bundle());
                initialized = true;
            }else {
                result = true;
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return result;
    }
}
