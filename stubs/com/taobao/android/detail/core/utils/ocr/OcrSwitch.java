// Stand-in for the detail SDK's OCR switch: the picture text reader is not rebuilt here, so it is off.
package com.taobao.android.detail.core.utils.ocr;

public class OcrSwitch {
    public static boolean isEnabled() {
        return false;
    }
}
