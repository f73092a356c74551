/*
 * Reads one file from the app's assets fully into a byte array, returning null when the asset
 * cannot be opened or read.
 */
package com.taobao.homeai.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.sdk.utils.FileUtils2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {

    public static transient volatile IpChange $ipChange;
    public AssetReader() {

    }

    /**
     * The asset stream is wrapped in a buffer and handed to FileUtils2.readStream, whose array is
     * returned as is; a read failure falls through to the final return null.
     */
    public static byte[] readAssetBytes(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        InputStream ins = null;
        try {
            ins = assetManager.open(fileName);
            if (ins == null) {
                return null;
            }
            BufferedInputStream bis = null;
            try {
                byte[] data;
                bis = new BufferedInputStream(ins);

                // 读取字节数组
                data = FileUtils2.readStream(bis);  //读取数据

                return data;
            } catch (IOException e) {
                // read failures yield null without logging
            } finally {
                // Closing the buffered wrapper also closes the asset stream it wraps, so the
                // stream opened above is released on both success and failure.
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (Exception e) {
                    }
                }
            }
        } catch (IOException e) {
            // A failure to open the asset, such as a missing name, is printed here and the method
            // ends with null.
            e.printStackTrace();
        }
        return null;
    }
}
