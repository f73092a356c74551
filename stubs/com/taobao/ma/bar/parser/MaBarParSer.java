// Stand-in for the code-scanning SDK's barcode parser (com.taobao.ma): EAN/UPC barcodes are products, the other
// one-dimensional codes (Code 128, Code 39, ...) express parcel numbers.
package com.taobao.ma.bar.parser;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.taobao.ma.analyze.api.MaResultParser;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;

public class MaBarParSer implements MaResultParser {
    @Override
    public MaResult parse(Result raw) {
        switch (raw.getBarcodeFormat()) {
            case QR_CODE:
            case DATA_MATRIX:
            case AZTEC:
            case PDF_417:
            case MAXICODE:
                return null;
            case EAN_13:
            case EAN_8:
            case UPC_A:
            case UPC_E:
                return new MaResult(MaType.PRODUCT, raw.getText());
            default:
                return new MaResult(MaType.EXPRESS, raw.getText());
        }
    }
}
