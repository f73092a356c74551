// Stand-in for the share SDK's QR-code reader for shared pictures (com.taobao.tao.scancode.QRCodeScanEngine): no QR decoding here.
package com.taobao.tao.scancode;

import app.support.IQRCodeScanEngine;

public class QRCodeScanEngine implements IQRCodeScanEngine {
}
