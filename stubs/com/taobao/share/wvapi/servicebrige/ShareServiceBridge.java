// Stand-in for the share SDK's service bridge (com.taobao.share.wvapi.servicebrige): puts shared text on the clipboard.
package com.taobao.share.wvapi.servicebrige;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ShareServiceBridge {

    public static void copyToClipboard(Context context, String bizId, String text, String token, String type) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(bizId, text));
        }
    }
}
