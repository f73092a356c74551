package app.support;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.share.taopassword.constants.TPTargetType;

/**
 * Shares a password: copies it to the clipboard, then opens the target app (WeChat or QQ) where
 * it is installed, for the user to paste it to a friend.
 */
public class TaoPasswordShareTask {

    public void share(Context context, TPTargetType target, String text, TaoPasswordCallback callback) {
        if (TextUtils.isEmpty(text)) {
            callback.onEmptyContent(text);
            callback.onFinish(false);
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("taopassword", text));
        callback.onCopied(text);
        String targetPackage = target == TPTargetType.WEIXIN ? "com.tencent.mm"
                : target == TPTargetType.QQFRIEND ? "com.tencent.mobileqq" : null;
        Intent launch = targetPackage == null ? null
                : context.getPackageManager().getLaunchIntentForPackage(targetPackage);
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
        TaoPasswordSession.setActive(false);
        callback.onFinish(true);
    }
}
