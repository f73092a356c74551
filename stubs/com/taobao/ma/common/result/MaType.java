// Stand-in for the code-scanning SDK's result type (com.taobao.ma): a QR code, a product barcode or an express (parcel) barcode.
package com.taobao.ma.common.result;

public enum MaType {
    QR,
    PRODUCT,
    EXPRESS
}
