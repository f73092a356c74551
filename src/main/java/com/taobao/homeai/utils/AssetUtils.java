package com.taobao.homeai.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 从assets中读取
 *
 */
public class AssetUtils {
    public static String readAssetText(Context context, String assetsPath) {
        String data = "";
        try {
            InputStream inputStream = context.getAssets().open(assetsPath);
            // The stream is read to its end, since one read() may return fewer bytes than
            // available() reports. Any IOException returns "".
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            inputStream.close();
            data = new String(output.toByteArray());
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        return data;
    }
}
