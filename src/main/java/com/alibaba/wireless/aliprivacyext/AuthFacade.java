/*
 * Singleton front end that forwards status checks, permission requests and settings navigation to
 * PermissionChecker2. The static init sets up the permission module once, with the default config
 * adapter and auth listener, and then registers all plugins.
 */
package com.alibaba.wireless.aliprivacyext;

import android.app.Activity;
import android.content.Context;

import com.alibaba.wireless.aliprivacy.AuthCallback;
import com.alibaba.wireless.aliprivacy.AuthStatus;
import com.alibaba.wireless.aliprivacy.AuthType;
import com.alibaba.wireless.aliprivacy.PermissionChecker2;
import com.alibaba.wireless.aliprivacyext.plugins.PluginRegistry;

import java.util.concurrent.atomic.AtomicBoolean;

import app.support.DefaultAuthListener;
import app.support.DefaultConfigAdapter;
import app.support.SettingsCallback;

public class AuthFacade {

    /**
     * Set only after authorize returns. Together with the synchronized initInternal, it keeps
     * setup from running twice.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * init for auth module.
     *
     * @param context application context.
     */
    public static void init(Context context) {
        initInternal(context);
        // Plugins are registered on every init call, even when initInternal returned early because
        // setup was already done.
        PluginRegistry.registerAll();
    }

    public synchronized static void initInternal(Context context) {
        if (initialized.get()) {
            return;
        }

        // With a null context, authorize returns without initializing, yet the flag below is still
        // set, so later calls skip setup.
        PermissionChecker2.authorize(context, new DefaultConfigAdapter(), new DefaultAuthListener());
        initialized.set(true);
    }

    public static AuthFacade getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AuthFacade() {
    }

    /**
     * 打开对应的权限配置界面
     *
     * @param context context
     * @param type request type
     */
    public void openAuth(final Context context, AuthType type, SettingsCallback callback) {
        PermissionChecker2.openAuthSettings(context, type, callback);
    }


    /**
     * 检查授权状态
     *
     * @param activity App关联的activity
     * @param type 要检查的类型
     *
     * @return 权限要求的状态
     *
     * @see AuthType
     */
    public AuthStatus checkStatus(Activity activity, AuthType type) {
        return PermissionChecker2.checkAuthStatus(activity, type);
    }


    public void requestAuthWithCallback(final Context context, final AuthType type, final AuthCallback callback) {
        PermissionChecker2.requestAuth(context, type, callback);
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates the instance exactly once.
     */
    private static class SingletonHolder {
        public static final AuthFacade INSTANCE = new AuthFacade();
    }

}
