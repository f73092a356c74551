/*
 * Small helpers for size text in megabytes, short toasts and error tips.
 */
package com.taobao.message.filetransfer.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.message.kit.util.Env;

public class Utils {

    public static String formatFileSizeM(long byteSize, boolean isPlatformOnLine) {
        String sizeStr = "";

        // Bytes are converted to megabytes by dividing by 1024 twice in float. Sizes below 1
        // always keep 2 decimals and sizes of 100 or more keep 0. In between, online keeps 1 or 0
        // decimals and otherwise keeps 2: 1572864 bytes is 1.5, giving "1.5 M" online and "1.50 M"
        // otherwise.
        Float size = (float) ((byteSize / 1024.0f) / 1024);
        if (size < 1)
            sizeStr = String.format("%.2f", size);
        else if (size < 10)
            sizeStr = isPlatformOnLine ? String.format("%.1f", size)
                    : String.format("%.2f", size);
        else if (size < 100)
            sizeStr = isPlatformOnLine ? String.format("%.0f", size)
                    : String.format("%.2f", size);
        else
            sizeStr = String.format("%.0f", size);
        sizeStr += " M";

        return sizeStr;
    }

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static String getErrorTip(int errorCode, String errorMsg,String headErrorMsg) {

        // A non-empty errorMsg wins. Otherwise headErrorMsg selects the download-url or
        // preview-url text with errorCode appended, so code 5 gives that text followed by "5". Any
        // other headErrorMsg, including null, gives the unknown-error text.
        if (!TextUtils.isEmpty(errorMsg)) {
            return errorMsg;
        }
        if(headErrorMsg!=null&&headErrorMsg.equals("getDownloadUrl")){
            return Env.getApplication().getString(R.string.file_transfer_get_download_url_error) + errorCode;
        }else if(headErrorMsg!=null&&headErrorMsg.equals("getPreviewUrl")){
            return Env.getApplication().getString(R.string.file_transfer_get_preview_url_error) + errorCode;
        }

        return Env.getApplication().getString(R.string.file_transfer_unknown_error);
    }
}
