/*
 * Maps Android permission names to user-facing explanation texts and combines them for a
 * permission request. The constructor fills the map once, and getPermissionMessage reads it only
 * when the context's package equals one fixed name, otherwise returning the caller's default.
 */
package com.taobao.runtimepermission;

import android.content.Context;

import java.util.HashMap;

/**
 * Explanation messages for runtime permission requests, used only inside the Taobao app.
 */
public class PermissionMessages {
    /**
     * Keyed by the full permission string; lookups need an exact match.
     */
    private final HashMap<String, String> messages = new HashMap<String, String>();

    public PermissionMessages() {
        // Several permissions share identical text, and duplicates are not merged, so requesting
        // both location permissions yields the same line twice.
        messages.put(
                "android.permission.READ_CONTACTS",
                "“手机淘宝”想要访问你的手机通讯录，帮你更快的找到亲友，和他们分享互动吧");
        messages.put("android.permission.CAMERA", "“手机淘宝”想访问您的相机，为了帮您扫描二维码或商品和互动等功能");
        messages.put("android.permission.READ_PHONE_STATE",
                "“手机淘宝”想访问您的电话状态，为了帮您提供个性化服务");
        messages.put("android.permission.WRITE_EXTERNAL_STORAGE",
                "“手机淘宝”想访问您的手机存储，为了把图片等资源保存到您的手机");
        messages.put("android.permission.ACCESS_COARSE_LOCATION",
                "“手机淘宝”想访问您的位置，为了提供附近的商品、店铺及优惠资讯");
        messages.put("android.permission.ACCESS_FINE_LOCATION",
                "“手机淘宝”想访问您的位置，为了提供附近的商品、店铺及优惠资讯");
        messages.put("android.permission.RECORD_AUDIO", "“手机淘宝”想访问您的麦克风，为了帮您用语音搜索卖家商品等功能");
        messages.put("android.permission.READ_EXTERNAL_STORAGE",
                "“手机淘宝”想访问您的手机存储，为了把图片等资源保存到您的手机");
        messages.put("android.permission.WRITE_MEDIA_STORAGE",
                "“手机淘宝”想访问您的手机存储，为了把图片等资源保存到您的手机");
        messages.put("android.permission.GET_ACCOUNTS",
                "“手机淘宝”想访问您的手机账号列表，为了将您的淘宝账号保存在您的手机");
    }

    /**
     * Joins the known messages of the given permissions with line breaks;
     * returns defaultStr outside the Taobao app or when no message is known.
     */
    public String getPermissionMessage(Context context, String[] permissions,
            String defaultStr) {
        if ("com.taobao.taobao".equals(context.getPackageName())) {
            StringBuilder sb = new StringBuilder();
            for (String permission : permissions) {
                // Null entries and permissions without a mapped text are skipped silently.
                if (permission == null) {
                    continue;
                }
                String message = messages.get(permission);
                if (message == null) {
                    continue;
                }
                // A newline goes only between texts, so CAMERA plus RECORD_AUDIO gives "camera
                // text\nmicrophone text" with no trailing break.
                if (sb.length() != 0) {
                    sb.append("\n");
                    sb.append(message);
                } else {
                    sb.append(message);
                }
            }
            // An empty builder means nothing matched, so control falls through to defaultStr.
            if (sb.length() != 0) {
                return sb.toString();
            }
        }
        return defaultStr;
    }
}
