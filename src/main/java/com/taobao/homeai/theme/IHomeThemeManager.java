/*
 * Reads the remote config namespace ihome_theme_config through OrangeConfig and answers per-module
 * lookups from it, such as the double-tap-like animation URL. The constructor parses the current
 * values at once and then registers a listener that re-parses them whenever that namespace
 * changes, so enabled and themes always mirror the latest config. getConfigWithModule turns a
 * module constant into a key, then checks the global switch, the first theme entry's own enable
 * flag and its time window against server time before returning that key's value. One shared
 * instance is built lazily by getInstance.
 */
package com.taobao.homeai.theme;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.foundation.servertime.ServerTimeManager;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class IHomeThemeManager {
    private static volatile IHomeThemeManager     instance;
    
    /**
     * Namespace both read in the constructor and watched for updates; the listener only reacts to
     * this name.
     */
    private final        String          configName = "ihome_theme_config";
    
    /**
     * Source-only marker for int parameters that must be one of the MODULE_ constants; it has no
     * effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Module{};
    
    /**
     * getThemeKey maps this value to the theme key doubleTapLikeLottieUrl.
     */
    public static final int MODULE_DOUBLE_TAB_LIKE = 1;
    
    private              List<Object>    items      = new ArrayList<>();
    private              boolean         enabled    = false;
    /**
     * Parsed from the themes config value; only element 0 is ever consulted.
     */
    private JSONArray themes;
    
    public IHomeThemeManager() {
        // Parse the current values first so getConfigWithModule answers before any update callback
        // arrives.
        parseConfig(OrangeConfig.getInstance().getConfigs(configName));
        
        OrangeConfig.getInstance().registerListener(new String[]{configName}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                if (configName.equalsIgnoreCase(s)) {
                    // Re-reads the namespace from OrangeConfig rather than using the callback's
                    // map, so parsing always sees the full current values.
                    Map<String, String> configs = OrangeConfig.getInstance().getConfigs(configName);
                    parseConfig(configs);
                    for (Object o : items){
                    
                    }
                }
            }
        }, false);
    }
    
    public static IHomeThemeManager getInstance() {
        // Double-checked locking: the volatile field lets callers skip the lock once the instance
        // exists, and the second check stops two threads from each building one.
        if (instance == null) {
            synchronized (IHomeThemeManager.class) {
                if (instance == null) {
                    instance = new IHomeThemeManager();
                }
            }
        }
        return instance;
    }
    
    /**
     *
     * @param module see {@link Module}
     */
    @Nullable
    public String getConfigWithModule(@Module int module) {
        String themeKey = getThemeKey(module);
        if (TextUtils.isEmpty(themeKey)) {
            return null;
        }
        if (!enabled || themes == null || themes.size() == 0){
            return null;
        }
    
        // Only the first theme in the array is used; later entries are ignored.
        JSONObject jsonObject = themes.getJSONObject(0);

        long serverTime = ServerTimeManager.getInstance().getServerTime();
        // A new formatter per call, since SimpleDateFormat keeps mutable parse state and must not
        // be shared across threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Config times are read as UTC+8 wall-clock times before being compared with the
        // millisecond server time.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        try {
            long startTime = simpleDateFormat.parse(jsonObject.getString("startTime")).getTime();
            long endTime = simpleDateFormat.parse(jsonObject.getString("endTime")).getTime();
            // A missing enable field counts as disabled. These checks run only when both times
            // parse, because a parse failure jumps straight to the catch.
            if (jsonObject.getBoolean("enable") == null || !jsonObject.getBoolean("enable")
                    || startTime > serverTime || endTime < serverTime) {
                return null;
            }
        } catch (Throwable e) {
            // an unparsable time range does not disable the theme
        }
        if (jsonObject.get(themeKey) == null){
            return null;
        }
        // The value goes through String.valueOf, so a non-string JSON value comes back as its text
        // form.
        return String.valueOf(jsonObject.get(themeKey));
    }
    
    private void parseConfig(Map<String, String> configs) {
        if (configs == null) {
            enabled = false;
            return;
        }
        // Boolean.valueOf is true only for "true" in any letter case; a missing or other value
        // gives false. When configs is null, themes keeps its previous value, but the false flag
        // still blocks every lookup.
        enabled =Boolean.valueOf(configs.get("enable"));
        themes = JSONArray.parseArray(configs.get("themes"));
    }
    
    @Nullable
    private String getThemeKey(@Module int module) {
        // Maps a module constant to its key inside a theme entry. Unknown modules give null, so
        // getConfigWithModule returns null.
        switch (module) {
        case MODULE_DOUBLE_TAB_LIKE:
            return "doubleTapLikeLottieUrl";
        default:
            return null;
        }
    }
}
