// Stand-in for the message ui kit's QR code decoder contract: the text a picture's QR code holds, or an error.
package com.taobao.message.uikit.provider;

import android.graphics.Bitmap;

public interface QRCodeProvider {
    interface DCallback {
        void onSuccess(String data);

        void onError(String errorCode, String errorMsg, Object errorObj);
    }

    void decode(Bitmap bitmap, DCallback callback);
}
