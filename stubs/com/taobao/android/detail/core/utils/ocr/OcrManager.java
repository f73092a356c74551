// Stand-in for the detail SDK's OCR manager (part P8's): the page's picture text reader, not rebuilt here.
package com.taobao.android.detail.core.utils.ocr;

public class OcrManager {
}
