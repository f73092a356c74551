/*
 * Keeps homepage caches and the main tab config in step with remote Orange configuration.
 * syncHomeConfig works in two phases across calls: first it performs any cache clears that earlier
 * config updates marked as pending in the ihomeHP preferences, then it registers a listener that
 * compares remote version flags with stored ones and marks clears for the next call.
 * registerMaintabListener stores the remote main tab string locally and notifies its callback only
 * when that string changed.
 */
package com.taobao.tphome.homepage;

import android.text.TextUtils;

import com.taobao.android.cmykit.utils.PageLayoutCache;
import com.taobao.homeai.foundation.cache.CacheManager;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.d;

import java.util.Map;

public class OrangeConfigSync {

    /**
     * Boolean preference keys written true by the update listener and reset to false after
     * syncHomeConfig performs the matching clear.
     */
    public static final String IS_CLEARN_DATA = "is_clearn_data";
    public static final String IS_CLEAR_TEMPLATE = "is_clearn_template";
    /**
     * Each flag key serves both as the remote config key and as the local preference key holding
     * the last seen value.
     */
    public static final String PAGE_DATA_FLAG = "page_data_flag";
    public static final String TEMPLATE_FILE_FLAG = "template_file_flag";
    public static final String LOCAL_SCALE_LIMIT_SIZE = "localScaleLimitSize";
    public static final String DISABLE_XL = "disableXL";
    public static final String DISABLE_XZ = "disableXZ";

    public static final String FILED_HOME_LAST_RCD_TIME = "last_rcd_time";

    public static final String FILED_HOME_EXPIRATION_TIME = "rcd_expiration_time";
    public static final String FILED_RCD_BREAK_REG = "rcd_break_reg";

    public static final String ORANGE_HOME_CONFIG = "home_config";


    /**
     * 关注tab默认 没有关注的内容文案
     */
    public static final String FILED_FOLLOW_TAB_NOFOLLOW_TEXT = "follow_tab_nofollow_text";
    public static final String FILED_FOLLOW_TAB_NOFOLLOW_ICON = "follow_tab_nofollow_icon";
    /**
     * 关注tab接口返回来的 没有内容文案
     */
    public static final String FILED_FOLLOW_TAB_NOCONTENT_TEXT = "follow_tab_nocontent_text";
    public static final String FILED_FOLLOW_TAB_NOCONTENT_ICON = "follow_tab_nocontent_icon";

    public static final String ORANGE_STRING_TAMPLATE = "staging_templates";

    public static final String ORANGE_NAME_SPACE = "ihome_maintab_config";
    public static final String ORANGE_NAME_MAINTAB = "maintab_new";
    public static final String ORANGE_NAME_WEEXTAB = "weex_tab_config";
    public static final String ORANGE_NAME_MAINTAB_DIRTY = "maintab_update";
    public static final String FIELD_INTERACTIVE_ENABLE = "enableInteractiveRec";

    public static final String FIELD_INTERACTIVE_TIMEOUT = "interactiveTimeout";

    /**
     * Example: with stored page_data_flag v1 and remote v2, the listener stores v2 and sets
     * is_clearn_data true; the next syncHomeConfig clears the file cache and resets the flag to
     * false, so data is dropped one call after the change, not at once.
     */
    public static void syncHomeConfig() {
        try {
            boolean isClearnData =
                    SharedPreferencesUtils.getBoolean4("ihomeHP", IS_CLEARN_DATA, false);
            if (isClearnData) {
                // The cache is cleared before the flag is reset, so an exception while clearing
                // leaves the flag set, and the catch below then skips the remaining steps.
                CacheManager.clearFileCache();
                SharedPreferencesUtils.putBoolean("ihomeHP", IS_CLEARN_DATA, false);
            }

            boolean isClearnTemp =
                    SharedPreferencesUtils.getBoolean4("ihomeHP", IS_CLEAR_TEMPLATE, false);
            if (isClearnTemp) {
                PageLayoutCache.clearCache();
                SharedPreferencesUtils.putBoolean("ihomeHP", IS_CLEAR_TEMPLATE, false);
            }

            OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAME_SPACE}, new d() {
                @Override
                public void onConfigUpdate(String s, Map<String, String> map) {

                    // A missing remote key reads as empty; with an empty local value the two
                    // compare equal and nothing is marked.
                    String flag = OrangeConfig.getInstance().getConfig(
                            ORANGE_NAME_SPACE, PAGE_DATA_FLAG, "");

                    String templateFlag = OrangeConfig.getInstance().getConfig(
                            ORANGE_NAME_SPACE, TEMPLATE_FILE_FLAG, "");

                    String localflag =
                            SharedPreferencesUtils.getString4("ihomeHP", PAGE_DATA_FLAG, "");
                    String localTempFlag = SharedPreferencesUtils.getString4("ihomeHP", TEMPLATE_FILE_FLAG, "");
                    String totalinfo = flag + " " + templateFlag + " " + localflag + " " + localTempFlag;
                    // Only a change marks a clear, so repeated identical updates cause no extra
                    // clearing.
                    if (!TextUtils.equals(flag, localflag)) {
                        SharedPreferencesUtils.putString("ihomeHP", PAGE_DATA_FLAG, flag);
                        SharedPreferencesUtils.putBoolean("ihomeHP", IS_CLEARN_DATA, true);
                    }
                    if (!TextUtils.equals(templateFlag, localTempFlag)) {
                        SharedPreferencesUtils.putString("ihomeHP", TEMPLATE_FILE_FLAG, templateFlag);
                        SharedPreferencesUtils.putBoolean("ihomeHP", IS_CLEAR_TEMPLATE, true);
                    }


                }
            }, false);
        } catch (Exception e) {

        }
    }

    /**
     * 监听maintab配置，有变化时写入本地
     *
     * @param callback 为空时不注册监听
     */
    public static void registerMaintabListener(d callback) {
        String[] ns = new String[]{OrangeConfigSync.ORANGE_NAME_SPACE};
        // Nothing is registered for a null callback, so no local write happens either.
        if (null != callback) {
            OrangeConfig.getInstance().registerListener(ns, new d() {
                @Override
                public void onConfigUpdate(String s, Map<String, String> map) {
                    String maintabStr =
                            OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, ORANGE_NAME_MAINTAB, "");
                    String log = "maintab2:" + maintabStr;
                    // Stored in a preferences file named after the namespace, separate from
                    // ihomeHP.
                    String local =
                            SharedPreferencesUtils.getString4(ORANGE_NAME_SPACE, ORANGE_NAME_MAINTAB, "");

                    if (!maintabStr.equals(local)) {
                        // Written before the callback runs, so the callback can read the new value
                        // from preferences; an unchanged string never calls it.
                        SharedPreferencesUtils.putString(ORANGE_NAME_SPACE, ORANGE_NAME_MAINTAB, maintabStr);
                        callback.onConfigUpdate(s, map);
                    }

                }
            }, false);
        }
    }

}
