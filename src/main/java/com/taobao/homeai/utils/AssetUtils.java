package com.taobao.homeai.utils;

import android.content.Context;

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
            // The buffer is sized from available() and filled by a single read(). Any IOException
            // returns "".
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            data = new String(buffer);
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        return data;
    }
}
