/*
 * Turns a native frame capture into a base64 image event. onFrameCaptured fills a bitmap from
 * native code, compresses it as JPEG or PNG, and wraps it as a data URL inside a JSON message
 * named FrameImageCaptured. The message goes to AceTiny.SendEventCallBack, and success or failure
 * is reported back to native code through onSaveStatus. It relies on the static AppContext and
 * SendEventCallBack that AceTiny sets and clears.
 */
package com.alibaba.acetiny;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Keep;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;

@Keep
public class CaptureSystem {
    public static transient volatile IpChange $ipChange;
    public static Context AppContext;
    private Bitmap mBitmap;

    /**
     * The bitmap is created and filled only on the first call, and later calls on the same object
     * return it unchanged whatever the arguments; onFrameCaptured uses a fresh object per capture,
     * so each capture is filled anew.
     */
    public Bitmap getCaptureBitmap(long ID, int width, int height, int type) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Bitmap) ipChange.ipc$dispatch("getCaptureBitmap.(JIII)Landroid/graphics/Bitmap;", new Object[]{this, new Long(ID), new Integer(width), new Integer(height), new Integer(type)});
        }
        if (this.mBitmap == null) {
            this.mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            fillBitmap(this.mBitmap, ID, width, height, type);
        }
        return this.mBitmap;
    }

    private native void fillBitmap(Bitmap bitmap, long j, int i, int i2, int i3);

    private native void onSaveStatus(int i, String str);

    /**
     * Appends the boundary, key and name in that order with no separators.
     */
    private static void appendBoundary(StringBuffer customHeader, String boundry, String key, String name) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("appendBoundary.(Ljava/lang/StringBuffer;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{customHeader, boundry, key, name});
            return;
        }
        customHeader.append(boundry);
        customHeader.append(key);
        customHeader.append(name);
    }

    /**
     * Arguments are passed on by position: x and y become the bitmap's width and height, and
     * height becomes the fill type. While AppContext is null nothing happens, not even a status
     * report.
     */
    public static void onFrameCaptured(long bitmap_id, int x, int y, int height, String type, String quality) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onFrameCaptured.(JIIILjava/lang/String;Ljava/lang/String;)V", new Object[]{new Long(bitmap_id), new Integer(x), new Integer(y), new Integer(height), type, quality});
        } else if (AppContext != null) {
            CaptureSystem _this = new CaptureSystem();
            try {
                if (AceTiny.SendEventCallBack == null) {
                    _this.onSaveStatus(-1, "no send event callback for acetiny");
                    return;
                }
                Bitmap bitmap = _this.getCaptureBitmap(bitmap_id, x, y, height);
                try (ByteArrayOutputStream rSingleStream = new ByteArrayOutputStream()) {
                    Bitmap.CompressFormat format;
                    if (type.equals("image/jpeg")) {
                        format = Bitmap.CompressFormat.JPEG;
                    } else {
                        format = Bitmap.CompressFormat.PNG;
                    }
                    // Quality is a fraction scaled to a percentage, so 0.8 gives 80; text that
                    // does not parse keeps 92.
                    int flag = 92;
                    try {
                        flag = (int) (Float.parseFloat(quality) * 100.0f);
                    } catch (NumberFormatException e) {
                    }
                    bitmap.compress(format, flag, rSingleStream);
                    String temp = Base64.encodeToString(rSingleStream.toByteArray(), 0);
                    JSONObject data = new JSONObject();
                    // Any type other than image/jpeg is encoded and labeled as PNG, so the data
                    // URL label always matches the compressed bytes.
                    data.put("imageBase64", String.format("data:%s;base64,%s", new Object[]{type.equals("image/jpeg") ? "image/jpeg" : "image/png", temp}));
                    JSONObject ret = new JSONObject();
                    ret.put("funcName", "FrameImageCaptured");
                    ret.put("params", data);
                    AceTiny.SendEventCallBack.onResponse(ret.toJSONString());
                    _this.onSaveStatus(0, "");
                }
            } catch (Exception e2) {
                // Any failure, including a null type or quality, is reported with status -1 and
                // the exception text.
                _this.onSaveStatus(-1, String.format("failed to get the captured image: %s", new Object[]{e2.toString()}));
                e2.printStackTrace();
            }
        }
    }
}
