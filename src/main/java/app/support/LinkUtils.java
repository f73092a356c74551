package app.support;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppPackageInfo;

import java.util.regex.Matcher;

/**
 * Tells scanned texts apart: web links, the app's own deep links (tphome://, ihome://) and app:// links, or plain
 * text; copies and opens them.
 */
public class LinkUtils {

    public static boolean isBlank(String text) {
        return text == null || TextUtils.isEmpty(text.trim());
    }

    public static boolean isUrl(String text) {
        String scheme = schemeOf(text);
        return ("http".equals(scheme) || "https".equals(scheme)) && !TextUtils.isEmpty(Uri.parse(text.trim()).getHost());
    }

    public static boolean isDeepLink(String text) {
        String scheme = schemeOf(text);
        return AppPackageInfo.getScheme().equals(scheme) || "ihome".equals(scheme);
    }

    public static boolean isAppLink(String text) {
        return AppPackageInfo.getAppScheme().equals(schemeOf(text));
    }

    public static boolean isValidUrl(String text) {
        return isUrl(text) || isDeepLink(text) || isAppLink(text);
    }

    private static String schemeOf(String text) {
        if (isBlank(text) || !text.contains("://")) {
            return null;
        }
        String scheme = Uri.parse(text.trim()).getScheme();
        return scheme == null ? null : scheme.toLowerCase();
    }

    public static boolean copyToClipboard(Context context, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("scan", text));
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** Opens the text by Nav when it is a link, else the first web link written in it; false when nothing opened. */
    public static boolean openLink(Context context, String text) {
        if (isBlank(text)) {
            return false;
        }
        if (isValidUrl(text)) {
            return Nav.from(context).toUri(text);
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        return matcher.find() && isUrl(matcher.group()) && Nav.from(context).toUri(matcher.group());
    }

    /** How long ago a scan was, from the milliseconds since. */
    public static String formatScanTime(long elapsed) {
        long minutes = elapsed / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + "小时前";
        }
        return hours / 24 + "天前";
    }
}
