/*
 * Launches a fixed activity in the com.alibaba.mobileim package, carrying the caller's bundle plus
 * an app key, package name, SDK version and a check value, and verifies that check value on
 * intents sent back. Both directions derive the check value the same way, as the lowercase hex MD5
 * of the package name concatenated with the app key. handleResp therefore accepts a reply only if
 * its extra equals the value recomputed for the given pair. send reports a missing target activity
 * as false instead of throwing.
 */
package com.alibaba.mobileim.sdk.channel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 阿里旺旺消息平台，给第三方应用提供消息分享的通道
 */
public class MessageChannel {

    private final static String TAG = "MessageChannel";

    private static final String MESSAGE_APPID = "message_from";
    private static final String MESSAGE_PACKAGENAME = "message_packagename";
    private static final String MESSAGE_SDK_VERSION = "message_sdk_version";
    private final static String MESSAGE_CHECK_SUM = "message_check_sum";

    /**
     * 调用阿里旺旺消息平台
     * 
     * @param bundle
     *            附加在intent中的信息
     * @param wwSdkVerison
     *            阿里旺旺IM SDK的版本号
     */
    public static boolean send(final Context context, final String appKey, Bundle bundle,
            int wwSdkVerison) {
        // The calling context's own package name is used as the sender package.
        return send(context, context.getPackageName(), appKey, bundle, wwSdkVerison);
    }

    public static boolean send(final Context context,final String packagename, final String appKey,
            Bundle bundle, int wwSdkVerison) {
        // A null context or empty app key is rejected before any intent is built.
        if (context == null || TextUtils.isEmpty(appKey)) {
            return false;
        }

        Intent intent = new Intent();
        intent.setClassName("com.alibaba.mobileim",
                "com.alibaba.mobileim.ui.sharereceive.ThridAppShareReceiveActivity");
        if (bundle != null) {
            // Caller extras go in first, so the four protocol keys written below overwrite any
            // entries of the same name in the bundle.
            intent.putExtras(bundle);
        }
        intent.putExtra(MESSAGE_APPID, appKey);
        intent.putExtra(MESSAGE_PACKAGENAME, packagename);
        intent.putExtra(MESSAGE_SDK_VERSION, wwSdkVerison);
        intent.putExtra(MESSAGE_CHECK_SUM, checkSum(packagename, appKey));
        // ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without it Android throws a runtime exception that the catch below does not handle.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }

    }

    /**
     * 校验阿里旺旺消息平台回复的Intent
     */
    public static boolean handleResp(Intent intent, String appKey,String packageName) {

        // intent must be non-null; a missing or empty check extra yields false.
        String checkSum = intent.getStringExtra(MESSAGE_CHECK_SUM);
        if (!TextUtils.isEmpty(checkSum) && checkSum.equals(checkSum(packageName, appKey))) {
            return true;
        }
        return false;
    }

    private static String checkSum(String packageName, String appId) {
        StringBuffer sb = new StringBuffer();
        if (packageName != null) {
            sb.append(packageName);
        }
        sb.append(appId);
        // The digest input is plain string concatenation, so a null package name contributes the
        // text null; for example package a.b with key k1 hashes the string a.bk1.
        String md5 = getMD5Value(packageName + appId);
        if (md5 != null) {
            return md5;
        }
        return null;
    }

    /**
     * 计算MD5
     */
    private static String getMD5Value(String msgDigest) {
        MessageDigest md5 = null;
        String md5Str = null;
        if (msgDigest != null) {
            try {
                md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                // getBytes uses the platform default charset, so both sides must agree on it for
                // non-ASCII names or keys.
                md5.update(msgDigest.getBytes());
                md5Str = toHexString(md5.digest());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return (md5Str);
    }

    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f' };

    private static String toHexString(byte[] b) {
        // Two hex characters per byte, so a 16-byte MD5 digest becomes 32 characters.
        StringBuilder sb = new StringBuilder(b.length << 1);
        for (int i = 0; i < b.length; i++) {
            // High nibble first: byte 0x3f gives 3 then f. Masking before the unsigned shift keeps
            // a negative byte such as 0xf0 in the range 0 to 15 and yields f.
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }

        return sb.toString();
    }

}
