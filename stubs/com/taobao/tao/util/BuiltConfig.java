// Stand-in for the platform BuiltConfig: build-time switches read from the app's resources by id.
package com.taobao.tao.util;

import android.content.Context;

import com.taobao.tao.Globals;

public class BuiltConfig {

    /** The switch stored under resource {@code id} ("true"/"false"); false when the build holds no such resource. */
    public static boolean getBoolean(int id) {
        Context context = Globals.getApplication();
        if (context == null) {
            return false;
        }
        try {
            return Boolean.parseBoolean(context.getResources().getString(id));
        } catch (Exception e) {
            return false;
        }
    }
}
