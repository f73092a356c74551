/*
 * Resolves a module's background color from a bundle entry naming a customizer resource, and falls
 * back to transparent when the key is empty, null or not registered.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import app.support.CustomizerRegistry;

public class BackgroundColorUtils {

    public static int getBackgroundColor(Context activity, Bundle bundle) {
        String bgColorKey = bundle.getString("key_module_bgcolor");
        if (!TextUtils.isEmpty(bgColorKey)) {
            int resourceId = CustomizerRegistry.getInstance().getResourceId(bgColorKey);
            // The code treats Integer.MIN_VALUE from the registry as no resource for this key, so
            // the method falls through to transparent.
            if (resourceId != Integer.MIN_VALUE) {
                return ContextCompat.getColor(activity, resourceId);
            }
        }
        return Color.TRANSPARENT;
    }

}
