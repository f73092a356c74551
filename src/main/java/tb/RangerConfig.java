/*
 * Typed getters read the "ranger" namespace of Orange and fall back to a default when a value is
 * missing or can't be parsed. Console switches live in static fields. controlState and
 * fastReinforce override Orange's "disabled" and "reinforce" values, and clear puts the console
 * fields back to their starting values.
 */
package tb;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Ranger 配置：Orange 命名空间 "ranger" 的下发值，以及控制台改动的本地开关（仅内存）
 */
public class RangerConfig {

    private static final String NAMESPACE = "ranger";

    /** 非空时作为 deploy 请求的 config，优先于调试设置 */
    public static String deployConfig;
    /** 快速部署后置实验：null 时按 Orange 的 reinforce */
    public static Boolean fastReinforce;
    /** 控制台设置的分桶 token（JSON） */
    public static String requestDebugString;

    private static int controlState = -1;
    private static boolean autoUpdate = true;

    private static String get(String key, String def) {
        String v = OrangeConfig.getInstance().getConfig(NAMESPACE, key, def);
        // A null from Orange is also replaced by the default.
        return v == null ? def : v;
    }

    private static long getLong(String key, long def) {
        try {
            // Text that isn't a number, such as "10ms", returns def; surrounding spaces are
            // trimmed first, so " 5 " reads as 5.
            return Long.parseLong(get(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static boolean getBool(String key, boolean def) {
        // Only "true", in any letter case, parses as true, so a malformed value reads as false
        // even when def is true.
        return Boolean.parseBoolean(get(key, String.valueOf(def)).trim());
    }

    /** 每日过期后的延迟更新间隔（毫秒） */
    public static long getUpdateDelay() {
        return getLong("updateDelay", 0);
    }

    public static String getOrangeUpdate() {
        return get("update", "0");
    }

    public static String getOrangePatch() {
        return get("patch", "0");
    }

    /** 大于本地记录时强制重新拉取前置实验 */
    public static long getUpdateToken() {
        // Reads the same "update" key as getOrangeUpdate, but as a number; text that isn't a
        // number gives 0.
        return getLong("update", 0);
    }

    /** 大于本地记录时应用 Orange 配置实验 */
    public static long getOrangePushToken() {
        // Reads the same "patch" key as getOrangePatch; PatchTracker compares this value with the
        // token it is given.
        return getLong("patch", 0);
    }

    public static boolean isAutoUpdate() {
        return autoUpdate;
    }

    public static void setAutoUpdate(boolean enabled) {
        autoUpdate = enabled;
    }

    public static boolean isAutoUpdateEnabled() {
        // False when the local switch is off or when isRangerDisabled reports true.
        return autoUpdate && !isRangerDisabled();
    }

    /** -1 默认（按 Orange），0、2 禁用，3 启用 */
    public static int getControlState() {
        return controlState;
    }

    public static void setControlState(int state) {
        controlState = state;
    }

    public static boolean isRangerDisabled() {
        if (controlState == 0 || controlState == 2) {
            return true;
        }
        // Any state other than 0, 2 or 3, including the default -1, defers to Orange's "disabled",
        // which defaults to false.
        return controlState != 3 && getBool("disabled", false);
    }

    public static long getReinforceValue() {
        if (fastReinforce != null) {
            // A local setting wins over Orange: true gives 1 and false gives 0.
            return fastReinforce ? 1 : 0;
        }
        return getLong("reinforce", 0);
    }

    public static boolean r4Enabled() {
        return getBool("r4Enabled", true);
    }

    /** 无 ABTest 详情时同步等待请求的毫秒数，0 不等待 */
    public static long syncTimeout() {
        return getLong("syncTimeout", 0);
    }

    public static boolean useParamIndex() {
        return getBool("paramIndex", true);
    }

    /** 页面参数索引的实验数阈值 */
    public static int n() {
        // Defaults to 10 when the key is unset or not a number.
        return (int) getLong("indexThreshold", 10);
    }

    public static boolean useSingleRouter() {
        return getBool("singleRouter", false);
    }

    public static boolean isSingleRouterExp() {
        return useSingleRouter();
    }

    /** 埋点失效时间相对次日零点的偏移（毫秒） */
    public static long trackExpireOffset() {
        return getLong("trackExpireOffset", 0);
    }

    public static String bucketSeparator() {
        return get("bucketSeparator", "_");
    }

    public static Collection<String> platformAliases() {
        String v = get("platformAliases", "");
        // An empty value gives a new empty list. Otherwise the value is split on commas without
        // trimming, so "a, b" gives "a" and " b".
        return TextUtils.isEmpty(v) ? new ArrayList<String>() : Arrays.asList(v.split(","));
    }

    /** 清除控制台的本地开关 */
    public static void clear() {
        // Resets the console fields to their declared starting values; deployConfig keeps its
        // value.
        controlState = -1;
        autoUpdate = true;
        fastReinforce = null;
        requestDebugString = null;
    }
}
