package com.taobao.android.detail.sdk.utils.ocr.request;

/**
 * The OCR request's API, named by the caller.
 */
public class OcrRequestParams {
    public String apiName;
    public String apiVersion;
}
