/*
 * Static entry points for checking and requesting Android runtime permissions, grouped by
 * AuthType. Each AuthType maps to an ordered list of manifest permissions. A check picks the first
 * of these that the app's manifest requests, using a static set filled once, and asks a status
 * checker from StatusCheckerFactory for its state. A request first answers early from that check
 * when given an Activity and a callback. Otherwise it hands one permission to PermissionRequester
 * and turns the granted or denied outcome into a status map for the callback. authorize
 * initializes AuthManager, and handleSettingsConfig pushes later config values to AuthManager and
 * StatusCheckerFactory.
 */
package com.alibaba.wireless.aliprivacy;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.taobao.homeai.permission.PermissionRequester;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.support.AuthConfig;
import app.support.AuthListener;
import app.support.AuthManager;
import app.support.ConfigAdapter;
import app.support.DebugListener;
import app.support.NullChecker;
import app.support.SettingsCallback;
import app.support.StatusCheckerFactory;

/**
 * permission checker entry class
 */

public class PermissionChecker2 {

    /**
     * Fixed request code handed to AuthManager.openSettings for every settings screen opened
     * through this class.
     */
    public static final int REQUEST_CODE_OPEN_AUTH_SETTINGS = 19999;

    /**
     * authorization status
     */
    public static final String STATUS_CONFIG_KEY = "checkStatus";

    /**
     * whether open settings if status not granted.
     */
    public static final String SETTINGS_CONFIG_KEY = "openSettings";

    /**
     * Filled by loadRequestedPermissions and then only read. If filling fails, the set stays empty
     * and the next lookup tries again.
     */
    private static final Set<String> requestedPermissions = new HashSet<String>();

    /**
     * init auth module.
     *
     * @param context application context.
     */
    public static void authorize(Context context, ConfigAdapter configAdapter, AuthListener listener) {
        // Same setup with no debug listener.
        authorizeWithListener(context, configAdapter, listener, null);
    }

    /**
     * init auth module, with a debug listener.
     *
     * @param context application context.
     */
    public static void authorizeWithListener(Context context, ConfigAdapter configAdapter, AuthListener listener, DebugListener debugListener) {
        // Each null check returns early, so with a null context or adapter AuthManager.init is
        // never reached.
        if(NullChecker.isNull(context, "context is null")) {
            return;
        }

        if(NullChecker.isNull(configAdapter, "configAdapter is null")) {
            return;
        }

        AuthConfig.Builder builder =  new AuthConfig.Builder(configAdapter).setListener(listener).setDebugListener(debugListener);
        AuthConfig config = builder.build();

        AuthManager.init(context, config);
    }

    /**
     * handle changes from config.
     *
     * @param configValue config value
     */
    public static void handleSettingsConfig(Map<String, String> configValue) {
        // A missing key passes null to the matching update.
        AuthManager.updateSettingsConfig(configValue.get(PermissionChecker2.SETTINGS_CONFIG_KEY));
        StatusCheckerFactory.updateConfig(configValue.get(PermissionChecker2.STATUS_CONFIG_KEY));
    }

    /**
     * 打开对应的权限配置界面
     *
     * @param context context
     * @param type request type
     */
    public static void openAuthSettings(final Context context, final AuthType type, SettingsCallback callback) {
        AuthManager.openSettings(context, REQUEST_CODE_OPEN_AUTH_SETTINGS, callback);
    }

    /**
     * 获取权限的状态
     *
     * @param activity App关联的activity
     * @param type 要检查的类型
     *
     * @return 权限状态
     */
    public static AuthStatus checkAuthStatus(Activity activity, AuthType type) {
        AuthStatus status;
        // A type with no mapped permissions reports UNKNOWN without touching the manifest, for
        // example SENSORS below KITKAT_WATCH, where the list is empty.
        if (permissionsFor(type).size() > 0) {
            // If the manifest requests none of the type's permissions, the lookup yields null,
            // which checkStatusByPermission turns into UNKNOWN.
            String requestPermission = PermissionChecker2.findRequestedPermission(activity, type);
            status = checkStatusByPermission(activity, requestPermission);
        } else {
            status = AuthStatus.UNKNOWN;
        }

        return status;
    }

    /**
     * 检查授权状态
     *
     * @param activity App关联的activity
     * @param permission 授权权限
     *
     * @return 权限要求的状态
     */
    public static AuthStatus checkStatusByPermission(Activity activity, String permission) {
        if (NullChecker.isNull(activity, "activity is null")) {
            return AuthStatus.UNKNOWN;
        }

        if(TextUtils.isEmpty(permission)) {
            return AuthStatus.UNKNOWN;
        }

        // The actual state decision comes from whichever checker the factory returns for this
        // permission string.
        return StatusCheckerFactory.getInstance().getChecker(permission).checkStatus(activity, permission);
    }

    public static void requestAuth(final Context context, final AuthType type, final AuthCallback callback) {
        if(NullChecker.isNull(context, "context is null")) {
            return;
        }

        // The early answer happens only when both an Activity and a callback exist. GRANTED
        // answers with code 2 and UNKNOWN with -1, both without prompting. Any other status falls
        // through to a real request, and so does a non-Activity context.
        if (context instanceof Activity) {
            if (null != callback) {
                AuthStatus status = checkAuthStatus((Activity) context, type);
                if (status == AuthStatus.GRANTED) {
                    callback.onAuthResult(2, type, status);
                    return;
                } else if (status == AuthStatus.UNKNOWN) {
                    callback.onAuthResult(-1, type, status);
                    return;
                }
            }
        }

        // Only one permission is ever requested per type: the first listed one the manifest
        // declares. For example, CONTACTS with only WRITE_CONTACTS and GET_ACCOUNTS declared
        // requests WRITE_CONTACTS.
        final String request_permission = PermissionChecker2.findRequestedPermission(context, type);

        if (!TextUtils.isEmpty(request_permission)) {
            PermissionChecker2.requestPermissions(context, new String[]{request_permission}, new PermissionCallback() {
                @Override
                public void onPermissionsResult(int resultCode, Map<String, AuthStatus> statusMap) {

                    if (null == callback) {
                        return;
                    }

                    // A missing or empty map is reported as code 0 with UNKNOWN.
                    if (null == statusMap || statusMap.isEmpty()) {
                        callback.onAuthResult(0, type, AuthStatus.UNKNOWN);
                        return;
                    }

                    // The map is built from the one-element array passed above, so its first entry
                    // is the requested permission. resultCode is 1 after a grant and -1 after a
                    // denial.
                    Iterator<Map.Entry<String, AuthStatus>> iterator = statusMap.entrySet().iterator();
                    Map.Entry<String, AuthStatus> entry = iterator.next();
                    if (null != entry) {

                        AuthStatus authStatus = entry.getValue();
                        callback.onAuthResult(resultCode, type, authStatus);
                    }
                }
            });
        } else {
            // No declared permission for this type is reported as code 0 with UNKNOWN.
            if (null != callback) {
                callback.onAuthResult(0, type, AuthStatus.UNKNOWN);
            }
        }
    }

    public static void requestPermissions(final Context context, final String[] permissions,
                                          final PermissionCallback callback) {
        if (NullChecker.isNull(context, "context is null")) {
            return;
        }

        // Both outcomes re-read each permission's status and build the map the same way; they
        // differ only in resultCode, 1 or -1.
        PermissionRequester.request(context, permissions)
                .onGranted(new Runnable() {
                    @Override
                    public void run() {
                        deliverPermissionsResult(context, permissions, 1, callback);
                    }
                })
                .onDenied(new Runnable() {
                    @Override
                    public void run() {
                        deliverPermissionsResult(context, permissions, -1, callback);
                    }
                })
                .start();
    }

    private static void deliverPermissionsResult(Context context, String[] permissions, int resultCode,
                                                 PermissionCallback callback) {
        if (null == callback) {
            return;
        }
        Map<String, AuthStatus> statusMap = new HashMap<String, AuthStatus>();
        for (String permission : permissions) {
            // With an Activity the full status checker is used. A plain Context can only tell
            // granted from not granted, so anything short of granted becomes UNKNOWN.
            if (context instanceof Activity) {
                statusMap.put(permission, checkStatusByPermission((Activity) context, permission));
            } else {
                statusMap.put(permission, ContextCompat.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_GRANTED ? AuthStatus.GRANTED : AuthStatus.UNKNOWN);
            }
        }
        callback.onPermissionsResult(resultCode, statusMap);
    }

    private static String findRequestedPermission(Context context, AuthType type) {
        // Makes sure the manifest cache is filled before matching against it.
        loadRequestedPermissions(context);

        // List order sets priority. For LOCATION, an app declaring both location permissions gets
        // ACCESS_FINE_LOCATION.
        for (String permission : permissionsFor(type)) {
            if (requestedPermissions.contains(permission))
                return permission;
        }
        return null;
    }

    /**
     * synchronized so that concurrent first calls do not both fill the set. Any Throwable from the
     * package lookup is swallowed and leaves the set empty, so the next call retries.
     */
    private synchronized static void loadRequestedPermissions(Context context) {
        if (requestedPermissions.isEmpty()) {
            final PackageManager packageManager = context.getPackageManager();
            try {
                requestedPermissions.addAll(Arrays.asList(packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions));
            } catch (Throwable t) {
                t.getMessage();
            }
        }
    }

    /**
     * Builds a fresh list on each call. A type with no case here gets an empty list, which
     * checkAuthStatus turns into UNKNOWN.
     */
    private static List<String> permissionsFor(AuthType type) {
        final List<String> perms = new ArrayList<String>();
        switch (type) {
            case SMS:
                perms.add(Manifest.permission.SEND_SMS);
                perms.add(Manifest.permission.RECEIVE_SMS);
                perms.add(Manifest.permission.READ_SMS);
                perms.add(Manifest.permission.RECEIVE_WAP_PUSH);
                perms.add(Manifest.permission.RECEIVE_MMS);
                break;
            case CONTACTS:
                perms.add(Manifest.permission.READ_CONTACTS);
                perms.add(Manifest.permission.WRITE_CONTACTS);
                perms.add(Manifest.permission.GET_ACCOUNTS);
                break;
            case CALENDAR:
                perms.add(Manifest.permission.READ_CALENDAR);
                perms.add(Manifest.permission.WRITE_CALENDAR);
                break;
            case ALBUM:
            // ALBUM and STORAGE share the same storage permissions.
            case STORAGE:

                // On SDKs below JELLY_BEAN, WRITE_EXTERNAL_STORAGE is the only candidate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    perms.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                perms.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                break;
            case LOCATION:
                perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
                perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                break;
            case PHONE:
                perms.add(Manifest.permission.READ_PHONE_STATE);
                perms.add(Manifest.permission.CALL_PHONE);
                // The call-log permissions are candidates only from JELLY_BEAN on; the other phone
                // permissions are always listed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    perms.add(Manifest.permission.READ_CALL_LOG);
                    perms.add(Manifest.permission.WRITE_CALL_LOG);
                }
                perms.add(Manifest.permission.ADD_VOICEMAIL);
                perms.add(Manifest.permission.USE_SIP);
                perms.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
                break;
            case CAMERA:
                perms.add(Manifest.permission.CAMERA);
                break;
            case SENSORS:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    perms.add(Manifest.permission.BODY_SENSORS);
                }
                break;
            case MICROPHONE:
                perms.add(Manifest.permission.RECORD_AUDIO);
                break;
        }
        return perms;
    }
}
