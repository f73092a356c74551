/*
 * Answers player-preference questions from config strings read through ConfigManager2 under
 * PlayerUtils.moduleName and parsed by ValueParser, with a string default given at each call site.
 * Mute state goes through layers: saveMute fills an in-memory cache that isMute serves first;
 * otherwise getMute reads the saved localMute when mutePersitent is on, or the configured
 * defaultMute when it is off. The non-Wi-Fi autoplay choice and the 4G hint dismissal live in
 * static fields, and the first is also written through VideoSpUtils. Apart from getCachedMute,
 * which delegates to isMute, each method first defers to ipc$dispatch when the static $ipChange
 * hook is set. The static fields are read and written without synchronization.
 */
package app.support;

import android.content.Context;
import android.os.Build;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.mediaplay.utils.PlayerDiagnostics;
import com.taobao.homeai.mediaplay.utils.PlayerUtils;
import com.taobao.homeai.mediaplay.utils.VideoSpUtils;
import com.taobao.tao.log.TLog;

/**
 * Global configuration manager for player preferences.
 * Uses persistent storage with configurable defaults.
 */
public class GlobalConfigManager {
    public static transient volatile IpChange $ipChange;
    /**
     * cachedMute holds the last known mute value. hasCachedMute becomes true only in saveMute, so
     * the cache counts as authoritative only after the user has saved a choice.
     */
    private static Boolean cachedMute = null;
    private static Boolean hasCachedMute = false;
    /**
     * Starts false and is the fallback that getNotWifiAutoPlay uses when nothing is stored;
     * setNotWifiAutoPlay replaces it for the rest of the process.
     */
    private static Boolean notWifiAutoPlay = false;
    /**
     * Held only in memory, so it is false again after each process start and shouldShow4GHint then
     * reports the hint as due.
     */
    private static boolean show4GHintDismissed = false;

    public static void saveMute(Context context, boolean z) {
        IpChange ipChange = $ipChange;
        // The condition is inverted compared with the other methods: the body runs when no hook is
        // set.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            PlayerDiagnostics.logAndCommitEvent("GlobalConfigManager", "", "saveMute " + z, true);
            // The cache is updated and marked valid before storage is written, so later isMute
            // calls return z without reading storage. localMute is the key getMute reads when
            // mutePersitent is on.
            cachedMute = Boolean.valueOf(z);
            hasCachedMute = true;
            VideoSpUtils.putBoolean(context, "localMute", z);
            return;
        }
        ipChange.ipc$dispatch("a.(Landroid/content/Context;Z)V", new Object[]{context, Boolean.valueOf(z)});
    }

    public static boolean isMute(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("b.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue();
        }
        // The cache is served only after saveMute has set hasCachedMute. A value cached by the
        // lines below does not satisfy this check, so until a save happens each call falls through
        // to getMute and logs again.
        if (hasCachedMute && cachedMute != null) {
            return cachedMute.booleanValue();
        }
        Boolean valueOf = Boolean.valueOf(getMute(context));
        cachedMute = valueOf;
        return valueOf.booleanValue();
    }

    /**
     * The mute choice through the in-memory cache; the same as isMute.
     */
    public static boolean getCachedMute(Context context) {
        return isMute(context);
    }

    public static boolean isGroupVideoMute(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("e.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue();
        }
        // groupVideoMute defaults to "true", which mutes group videos whatever the user chose. The
        // user's mute choice through isMute applies only when the config parses as false.
        if (!ValueParser.toBoolean(ConfigManager2.getInstance().getConfig(PlayerUtils.moduleName, "groupVideoMute", "true"))) {
            return isMute(context);
        }
        return true;
    }

    public static boolean isFullScreenUnMute(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("f.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue();
        }
        return ValueParser.toBoolean(ConfigManager2.getInstance().getConfig(PlayerUtils.moduleName, "fullScreenUnMute", "true"));
    }

    public static boolean getMute(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("a.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue();
        }
        // defaultMute is both the result when persistence is off and the fallback when no
        // localMute was saved. Example: with defaultMute true and mutePersitent false, this
        // returns true even after saveMute(false) has stored false.
        boolean parseBoolean = ValueParser.toBoolean(ConfigManager2.getInstance().getConfig(PlayerUtils.moduleName, "defaultMute", "true"));
        if (ValueParser.toBoolean(ConfigManager2.getInstance().getConfig(PlayerUtils.moduleName, "mutePersitent", "false"))) {
            boolean localMute = VideoSpUtils.getBoolean(context, "localMute", parseBoolean);
            PlayerDiagnostics.logAndCommitEvent("GlobalConfigManager", "", "getLocalMute " + localMute + ", defaultMute " + parseBoolean, true);
            return localMute;
        }
        PlayerDiagnostics.logAndCommitEvent("GlobalConfigManager", "", "getConfigMute , defaultMute " + parseBoolean, false);
        return parseBoolean;
    }

    public static boolean getNotWifiAutoPlay(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("c.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue();
        }
        // When notWifiAutoPlayPersitent is off, the stored value is ignored and the in-memory
        // field is returned, so the choice lasts only until the process ends. When it is on, the
        // field serves only as the fallback for a missing stored value.
        if (ValueParser.toBoolean(ConfigManager2.getInstance().getConfig(PlayerUtils.moduleName, "notWifiAutoPlayPersitent", "false"))) {
            boolean autoPlay = VideoSpUtils.getBoolean(context, "notWifiAutoPlayOper", notWifiAutoPlay.booleanValue());
            PlayerDiagnostics.logAndCommitEvent("GlobalConfigManager", "", "getNotWifiAutoPlay " + autoPlay + ", defaultMute " + notWifiAutoPlay, true);
            return autoPlay;
        }
        PlayerDiagnostics.logAndCommitEvent("GlobalConfigManager", "", "getNotWifiAutoPlay , defaultMute " + notWifiAutoPlay, false);
        return notWifiAutoPlay.booleanValue();
    }

    public static void setNotWifiAutoPlay(boolean z, Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.(ZLandroid/content/Context;)V", new Object[]{Boolean.valueOf(z), context});
            return;
        }
        // The field and storage are written together so the answer matches whichever branch
        // getNotWifiAutoPlay takes.
        notWifiAutoPlay = Boolean.valueOf(z);
        VideoSpUtils.putBoolean(context, "notWifiAutoPlayOper", notWifiAutoPlay.booleanValue());
        PlayerDiagnostics.logAndCommitEvent("GlobalConfigManager", "", "setNotWifiAutoPlay " + z, true);
    }

    public static boolean shouldShow4GHint(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("d.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue();
        }
        // show4GHintEveryTime overrides the dismissal flag. Otherwise the hint stays due until
        // setShow4GHintDismissed(true) is called.
        if (ValueParser.toBoolean(ConfigManager2.getInstance().getConfig(PlayerUtils.moduleName, "show4GHintEveryTime", "false"))) {
            return true;
        }
        return !show4GHintDismissed;
    }

    public static void setShow4GHintDismissed(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.(Z)V", new Object[]{Boolean.valueOf(z)});
        } else {
            show4GHintDismissed = z;
        }
    }

    public static boolean isFullTransPageAnimEnable(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("g.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue();
        }
        // Animation needs both the feature switch on and Build.MODEL absent from the
        // fullTransPageAnimBlack list, matched through ValueParser.isInList; each refusal is
        // logged with its reason.
        if (ValueParser.toBoolean(ConfigManager2.getInstance().getConfig(PlayerUtils.moduleName, "fullTransPageAnimEnable", "true"))) {
            String config = ConfigManager2.getInstance().getConfig(PlayerUtils.moduleName, "fullTransPageAnimBlack", "");
            if (ValueParser.isInList(Build.MODEL, config)) {
                TLog.loge("iHomeVideo", "in blacklist, no trans animate");
                return false;
            }
            return true;
        }
        TLog.loge("iHomeVideo", "fullTransPageAnimEnable false, no trans animate");
        return false;
    }
	
	public static boolean isPausePersistent() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("a.()Z", new Object[0])).booleanValue();
        }
        // FlagStore.isFlagSet also reads this, so when the config parses false no flag there reads
        // as set.
        return ValueParser.toBoolean(ConfigManager2.getInstance().getConfig(PlayerUtils.moduleName, "isPausePersistance", "true"));
    }

    public static boolean isErrorAutoRetry() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("b.()Z", new Object[0])).booleanValue();
        }
        return ValueParser.toBoolean(ConfigManager2.getInstance().getConfig(PlayerUtils.moduleName, "isErrorAutoRetry", "true"));
    }

    public static int getErrorMaxRetryCount() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("c.()I", new Object[0])).intValue();
        }
        // The config value arrives as a string and is parsed here, which is why the default is the
        // string "3".
        return ValueParser.toInt(ConfigManager2.getInstance().getConfig(PlayerUtils.moduleName, "errorMaxRetryCount", "3"));
    }

    public static boolean isInErrorCodeRetry(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("a.(Ljava/lang/String;)Z", new Object[]{str})).booleanValue();
        }
        // The error code is matched as a string against the list, so callers must pass it in the
        // same textual form the list uses.
        String config = ConfigManager2.getInstance().getConfig(PlayerUtils.moduleName, "retryErrorCodeList",
                "[\"-541478725\", \"-5\"]");
        if (ValueParser.isInList(str, config)) {
            TLog.loge("iHomeVideo", "isInErrorCodeRetry, errorCode:" + str + ", list:" + config);
            return true;
        }
        return false;
    }

    public static int getVideoQueryCacheMaxCount() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("d.()I", new Object[0])).intValue();
        }
        return ValueParser.toInt(ConfigManager2.getInstance().getConfig(PlayerUtils.moduleName, "videoQueryCacheMaxCount", "100"));
    }

    public static long getVideoQueryCacheValidateInterval() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("e.()J", new Object[0])).longValue();
        }
        return ValueParser.toLong(ConfigManager2.getInstance().getConfig(PlayerUtils.moduleName, "videoQueryCacheValidateInterval", "1800000"));
    }

    /**
     * This switch and the count and interval getters above are read independently; nothing in this
     * class ties them together.
     */
    public static boolean isEnableVideoQueryCache() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("f.()Z", new Object[0])).booleanValue();
        }
        return ValueParser.toBoolean(ConfigManager2.getInstance().getConfig(PlayerUtils.moduleName, "enableVideoQueryCache", "true"));
    }
}
