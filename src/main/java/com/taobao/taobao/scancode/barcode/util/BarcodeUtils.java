package com.taobao.taobao.scancode.barcode.util;

import android.content.Context;
import android.net.Uri;

import com.taobao.android.nav.Nav;

/**
 * 条码结果：打开条码的商品页，评分换成星级
 */
public class BarcodeUtils {

    private static final String BARCODE_PAGE = "http://h5.mobile.example/app/smg/index.html?barcode=";
    private static final float MAX_RATING = 5f;

    /** Opens the product page of the barcode, as a scanned barcode opens it. */
    public static void openBarcodeResult(Context context, String barcode, int from, boolean fromHistory) {
        Nav.from(context).toUri(BARCODE_PAGE + Uri.encode(barcode));
    }

    /** The stars a score shows: the score itself, at most five. */
    public static float toRating(Float score) {
        return Math.min(MAX_RATING, score);
    }
}
