package com.taobao.pha.core.utils;

import android.content.Context;

import com.taobao.pha.core.PhaRuntime;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a script bundled with the app (an asset) as text.
 */
public class ResourceUtils {

    /**
     * The asset's text, or null without a runtime context or when it cannot be read.
     */
    public static String readResource(String name) {
        Context context = PhaRuntime.getInstance().getContext();
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            PHALog.error("ResourceUtils", "read " + name + " failed: " + e.getMessage());
            return null;
        }
    }
}
