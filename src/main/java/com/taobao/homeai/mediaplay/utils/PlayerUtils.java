/*
 * Shared settings and helpers for the video player module: static names, a retry count, a config
 * adapter and integer player-state codes, plus helpers that format durations and file sizes, find
 * the Activity behind a Context or the top tracked Activity, check whether a View lies vertically
 * on screen, and take a file name or a hash-free form from a URL. Only formatDuration keeps state
 * between calls, in the shared formatBuilder and formatter.
 */
package com.taobao.homeai.mediaplay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.media.DWViewUtil;
import com.taobao.media.MediaConfigAdapter;
import com.taobao.tao.log.TLog;

import java.net.URI;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Formatter;
import java.util.Locale;

import app.support.ActivityTracker;
import app.support.ConfigProvider;

public class PlayerUtils {
    public static transient volatile IpChange $ipChange;

    public static final String TAG = "iHomeVideo";

    public static String moduleName = "ihome_video";
    public static String bizName = "TBVideo";
    public static String videoType = "Video";//视频类型 分别网络视频和离线视频
    public static String localVideoType = "VideoLocal";//视频类型 分别网络视频和离线视频
    public static String appName = "app_tangping";
    public static int retryLimit = 2;

    public static boolean debugEnabled = true;
    public static ConfigProvider configAdapter;

    static {
        configAdapter = new MediaConfigAdapter();
    }

    /**
     * MediaPlayer未初始化或者已经执行了release()的状态
     */
    public static int stateIdle = 1;
    /**
     * 正在缓冲数据中
     */
    public static int stateBuffering = 6;
    /**
     * 正在播放视频的状态
     */
    public static int statePlaying = 2;
    /**
     * 播放暂停的状态
     */
    public static int statePaused = 3;
    /**
     * 播放结束的状态
     */
    public static int stateCompleted = 4;
    /**
     * 播放过程中出现错误的状态
     */
    public static int stateError = 5;
    /**
     * 停止播放状态
     */
    public static int stateStopped = 7;

    /**
     * Shared by every formatDuration call through formatter, which appends into it.
     */
    public static StringBuilder formatBuilder = new StringBuilder();
    public static Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    public static String formatDuration(int durationMs) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("a.(I)Ljava/lang/String;", new Object[]{new Integer(durationMs)});
        }

        // Example: 3725400 ms rounds to 3725 s, giving 1 h, 2 min, 5 s and "01:02:05"; 59500 ms
        // rounds up to 60 s and gives "01:00". Hours are not wrapped, so 100 h prints three
        // digits.
        int totalSeconds = Math.round(durationMs / 1000f);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // Emptied first because Formatter only appends, so earlier results would otherwise stay in
        // front.
        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    public static String getActivityName(Context context) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("a.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
        }

        Activity activity = getActivity(context);
        if (null != activity) {
            return activity.getLocalClassName();
        }
        return "";
    }

    public static Activity getActivity(Context context) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Activity) $ipChange.ipc$dispatch("b.(Landroid/content/Context;)Landroid/app/Activity;", new Object[]{context});
        }

        // Unwraps ContextWrapper layers one getBaseContext at a time until an Activity appears; a
        // Context that is neither ends the search with null.
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * isViewVisible:(判断view的是否在屏幕内部).
     */
    public static boolean isViewVisible(View target) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("a.(Landroid/view/View;)Z", new Object[]{target});
        }
        // Only the vertical position decides: visible when the bottom edge (top plus height) is at
        // or below 0 in window coordinates is false, i.e. bottom at least 0 and top at most the
        // portrait screen height. Example: top -200 with height 300 gives bottom 100, so visible;
        // x is only logged.
        if (null != target && target.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            target.getLocationInWindow(location);
            int apartX, apartY;
            int hHeight = target.getHeight();
            apartX = location[0];
            apartY = location[1];
            if (apartY+hHeight>=0 && apartY <= DWViewUtil.getPortraitScreenHeight()) {
                TLog.loge(TAG, "isVisible true: view.getLocationInWindow=" + apartX + "," + apartY);
                return true;
            }else{
                TLog.loge(TAG, "isVisible false: view.getLocationInWindow=" + apartX + "," + apartY);
            }
        }else if (null != target){
            // A view that is not VISIBLE returns false after logging; a null view returns false
            // without logging.
            TLog.loge(TAG, "isVisible false: view.getVisibility()=" + target.getVisibility() + "," + target.hashCode());
        }
        return false;
    }

    /**
     * formatFileSize:(格式化文件大小).
     */
    public static String formatFileSize(int fileSize) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("b.(I)Ljava/lang/String;", new Object[]{new Integer(fileSize)});
        }

        // The separator is forced to '.', so output does not follow the device locale; "#.#" keeps
        // at most one decimal.
        DecimalFormat df = new DecimalFormat("#.#");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        // Integer division picks the largest unit that is at least 1, then float division gives
        // the value: 1572864 is 1 MB by integer division and prints "1.5M"; 1023 prints "1023B".
        // Negative sizes fail every test and print in bytes.
        if (fileSize / (1024 * 1024 * 1024) > 0) {
            return df.format(fileSize * 1f / (1024 * 1024 * 1024)) + "G";
        } else if (fileSize / (1024 * 1024) > 0) {
            return df.format(fileSize * 1f / (1024 * 1024)) + "M";
        } else if (fileSize / 1024 > 0) {
            return df.format(fileSize * 1f / 1024) + "K";
        } else {
            return fileSize + "B";
        }
    }


    /**
     * extractFileName:(获取文件名称).
     */
    public static String extractFileName(String url) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("a.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{url});
        }
        String path = null;
        try {
            URI uri = new URI(url);
            path = uri.getRawPath();
            int iSlash = path.lastIndexOf('/');
            int iPDot = path.lastIndexOf('.');

            // Returns "" when the path has no slash or no dot, ends with a slash, or its last dot
            // is at or before the character right after the last slash, as in "/.mp4" or "/a.b/c".
            if (((iSlash < 0)
                    || (iPDot < 0))
                    || ((iSlash + 1) >= path.length())
                    || (iPDot <= (iSlash + 1))) {
                return "";
            }
            // Example: a raw path "/v/clip.mp4" has its last slash at 2 and last dot at 7, giving
            // "clip"; query and fragment are not in the path, and percent escapes stay encoded.
            return path.substring(iSlash + 1, iPDot);
        } catch (Exception e) {
            // A null or malformed url, or an opaque URI with no path, raises an exception and
            // yields "".
            return "";
        }
    }

    /**
     * getActivityOrTop:retrieve the Activity for current context, other return top page.
     */
    public static Activity getActivityOrTop(Context context) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Activity) $ipChange.ipc$dispatch("c.(Landroid/content/Context;)Landroid/app/Activity;", new Object[]{context});
        }

        Activity activity = getActivity(context);
        // The tracker fallback runs only for a non-null context, and uses getRootActivity, the top
        // started Activity, not getTopActivity.
        if (null == activity && null != context) {
            activity = getRootActivity();
        }
        return activity;
    }

    /**
     * getTopActivity:the top created Activity, or null if none is tracked.
     */
    public static Activity getTopActivity() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Activity) $ipChange.ipc$dispatch("a.()Landroid/app/Activity;", new Object[]{});
        }
        // Asks the tracker for its top created Activity only when isCreatedEmpty is false.
        if (!ActivityTracker.getInstance().isCreatedEmpty()) {
            return ActivityTracker.getInstance().getTopCreatedActivity();
        }
        return null;
    }

    /**
     * getRootActivity:the top started Activity, or null if none is tracked.
     */
    public static Activity getRootActivity() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Activity) $ipChange.ipc$dispatch("b.()Landroid/app/Activity;", new Object[]{});
        }
        // Same pattern over the tracker's started state, returning its getTopActivity.
        if (!ActivityTracker.getInstance().isStartedEmpty()) {
            return ActivityTracker.getInstance().getTopActivity();
        }
        return null;
    }


    /**
     * stripHashSuffix:(get the original url by remove the "#" part).
     */
    public static String stripHashSuffix(String url) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("b.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{url});
        }
        // Null or empty input returns null rather than the input.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Everything from the first '#' on is dropped: "a#b#c" gives "a" and "#frag" gives "". A
        // url of only '#' characters splits into an empty array, because split drops trailing
        // empty strings, so null is returned.
        final String[] split = url.split("#");
        if (split.length > 0) {
            return split[0];
        }
        return null;
    }
}
