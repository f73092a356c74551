// Stand-in for the detail SDK's OCR device check: no OCR engine is on this device.
package com.taobao.android.detail.core.utils.ocr;

import android.content.Context;

public class OcrSupport {
    public static boolean isSupported(Context context) {
        return false;
    }
}
