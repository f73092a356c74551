// Stand-in for the code-scanning SDK's decoder (com.taobao.ma): ZXing (served) reads the QR code or barcode of a bitmap or
// of a camera preview frame; the registered parsers turn its hit into a typed result (the bar and QR parsers until one
// is registered).
package com.taobao.ma.analyze.api;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.taobao.ma.bar.parser.MaBarParSer;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.qr.parser.MaQrParSer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MaAnalyzeAPI {
    private static final Map<Class<?>, MaResultParser> parsers = new LinkedHashMap<>();

    public static synchronized void registerResultParser(MaResultParser parser) {
        parsers.put(parser.getClass(), parser);
    }

    /** Decodes the code in the bitmap; the mode flags of the real SDK are not used. */
    public static MaResult decode(Bitmap bitmap, int mode) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels), null);
    }

    /** Decodes the code inside the crop rectangle of an NV21 preview frame, taking only the given types. */
    public static MaResult decode(YuvImage image, Rect crop, MaType... types) {
        Rect rect = crop != null ? crop : new Rect(0, 0, image.getWidth(), image.getHeight());
        return decode(new PlanarYUVLuminanceSource(image.getYuvData(), image.getWidth(), image.getHeight(),
                rect.left, rect.top, rect.width(), rect.height(), false), types);
    }

    private static MaResult decode(LuminanceSource source, MaType[] types) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result raw;
        try {
            raw = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (Exception notFound) {
            return null;
        }
        MaResultParser[] chain;
        synchronized (MaAnalyzeAPI.class) {
            chain = parsers.isEmpty() ? new MaResultParser[]{new MaBarParSer(), new MaQrParSer()}
                    : parsers.values().toArray(new MaResultParser[0]);
        }
        for (MaResultParser parser : chain) {
            MaResult result = parser.parse(raw);
            if (result != null && (types == null || types.length == 0 || Arrays.asList(types).contains(result.getType()))) {
                return result;
            }
        }
        return null;
    }
}
