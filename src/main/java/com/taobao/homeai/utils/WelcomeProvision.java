/*
 * Decides, from a flag in the WELCOME_SP preferences file, whether the welcome flow applies, and
 * opens the welcome page. The flag KEY_PROVISION reads as true when absent. The three
 * isProvisionNeeded methods return its negation, caching the result in provisionChecked.
 * markProvisionDone writes false and sets the cache directly.
 */
package com.taobao.homeai.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.homeai.HAConfig;
import com.taobao.android.nav.Nav;
import com.taobao.tao.Globals;

/**
 * iHome欢迎界面控制工具。
 * 
 * <p>
 * 提供是否需要展示欢迎页以及展示欢迎页的界面控制功能。
 * </p>
 */
public class WelcomeProvision {
    public static final String WELCOME_SP = "com.taobao.tao.welcome.Welcome";
    public static final String KEY_PROVISION = "shouldcreateprovision_3";

    /**
     * 缓存的欢迎页标记结果
     */
    private static boolean provisionChecked = false;

    /**
     * 仅检测相应的sharedpreference标记
     */
    public static boolean isProvisionNeeded() {
        // Only a true result is cached: while the stored flag is true, this returns false and
        // rereads the preferences on every call.
        if(!provisionChecked) {
            provisionChecked = !readProvisionFlag(null, null);
        }
        return provisionChecked;
    }

    /**
     * 检查sharedpreference标记是否需要需要欢迎页
     * 
     * @param pin 要读取的SharedPreferences，为null时使用默认的
     */
    public static boolean isProvisionNeededFrom(SharedPreferences pin) {
        if(!provisionChecked) {
            provisionChecked = !readProvisionFlag(null, pin);
        }
        return provisionChecked;
    }

    /**
     * 检查sharedpreference标记是否需要需要欢迎页
     *
     * @param context 用于读取SharedPreferences，为null时使用Application
     */
    public static boolean isProvisionNeededFor(Context context) {
        if(!provisionChecked) {
            provisionChecked = !readProvisionFlag(context, null);
        }
        return provisionChecked;
    }
    
    /**
     * An explicit pin wins over context; with neither, the Application's preferences are used.
     */
    private static boolean readProvisionFlag(Context context, SharedPreferences pin) {
        SharedPreferences sp = pin;
        if(sp == null) {
            if(context == null) {
                sp = Globals.getApplication().getSharedPreferences(WELCOME_SP, Context.MODE_PRIVATE);
            }else {
                sp = context.getSharedPreferences(WELCOME_SP, Context.MODE_PRIVATE);
            }
        }
        return sp.getBoolean(KEY_PROVISION, true);
    }
    
    /**
     * 当我们成功初始化home的配置
     */
    public static void markProvisionDone() {
        // apply() writes in the background, while the cache is set right away, so later checks
        // return true without reading; before this call, the absent flag made them return false.
        Globals.getApplication().getSharedPreferences(WELCOME_SP, Context.MODE_PRIVATE).edit()
          .putBoolean(KEY_PROVISION, false).apply();
        // data alread writed
        provisionChecked = true;
    }
    
    /**
     * 进入欢迎界面
     */
    public static void launchWelcome(Activity activity) {
        if(activity == null) {
            return;
        }
        // Opens the welcome page built from HAConfig, then finishes the calling activity so it
        // leaves the back stack.
        String url = HAConfig.buildUrl("/welcome");
        Nav.from(activity).toUri(url);
        activity.finish();
    }
}
