// Stand-in for the detail SDK's OCR manager: the page's picture text reader, not rebuilt here.
package com.taobao.android.detail.core.utils.ocr;

public class OcrManager {
}
