package com.taobao.homeai.utils;

import android.content.Context;

import com.taobao.android.detail.sdk.utils.FileUtils2;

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
            byte[] buffer = FileUtils2.readStream(inputStream);
            inputStream.close();
            data = new String(buffer);
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        return data;
    }
}
