// Stand-in for the code-scanning SDK's QR parser (com.taobao.ma): a QR hit becomes a QR result.
package com.taobao.ma.qr.parser;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.taobao.ma.analyze.api.MaResultParser;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;

public class MaQrParSer implements MaResultParser {
    @Override
    public MaResult parse(Result raw) {
        return raw.getBarcodeFormat() == BarcodeFormat.QR_CODE ? new MaResult(MaType.QR, raw.getText()) : null;
    }
}
