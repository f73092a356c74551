/*
 * Exposes native app functions to pages running in a hybrid web view. execute takes an action name
 * and a JSON parameter string, sends them to one private handler, and that handler answers through
 * the supplied callback. The handlers cover cache clearing, login state, picking and viewing the
 * profile image, key-value storage in shared preferences, status bar metrics, map navigation,
 * returning a chosen location, and a bottom-sheet entry menu. Cache clearing is the only
 * asynchronous path: clearMemory opens a progress dialog stored in loadingProgress, a
 * ClearCacheTask deletes cache files off the main thread, and the task's post-execute step shows a
 * toast and dismisses that same dialog. Each method checks the static $ipChange hook first and,
 * when it is set, forwards its arguments there instead of running its own body.
 */
package com.taobao.homeai.jsbridge.weex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WindVaneInterface;
import android.taobao.windvane.jsbridge.c;
import android.taobao.windvane.jsbridge.n;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.R;
import com.taobao.homeai.UserHeadBusiness;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.homeai.jsbridge.ScancodeJsbridge;
import com.taobao.homeai.share.environment.IHomeAppEnv;
import com.taobao.homeai.utils.ImageViewerLauncher;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.NaviAppLauncher;

/**
 * The UI handlers use mContext, which is inherited. showLoadingProgress and dismissLoadingProgress
 * cast it to Activity without checking, so the cache-clearing path expects an Activity context.
 */
public class IHomeWeexJsBridge extends c {
    /**
     * Replacement hook shared by all instances. While it is null, every method runs its own body.
     */
    public static transient volatile IpChange $ipChange;
    private String TAG = IHomeWeexJsBridge.class.getSimpleName();
    public static final String IHOME_JS_BRIDGE = "ihome";
    /**
     * Written by showLoadingProgress and read by dismissLoadingProgress. Each new dialog replaces
     * the previous reference, so only the most recent dialog can be dismissed.
     */
    private ProgressDialog loadingProgress;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // When the hook is set, its Boolean result decides whether the action counts as handled.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, callback})).booleanValue();
        }
        // Actions are matched by exact string. An unknown action returns false, so the bridge does
        // not treat it as handled. "magicEntry" never answers its callback.
        if ("clearNewFollowRedDot".equals(action)) {
            clearNewFollowRedDot(callback);
        } else if ("clearCache".equals(action)) {
            clearMemory(callback);
        } else if ("updateUserHeadImg".equals(action)) {
            uploadImage(params, callback);
        } else if ("logout".equals(action)) {
            logout(callback);
        } else if ("magicEntry".equals(action)) {
            showBottomSheetDialog();
        } else if ("closeFloatLayer".equals(action)) {
            closeFloatLayer(params, callback);
        } else if ("navi".equals(action)) {
            navi(params, callback);
        } else if ("chooseLocation".equals(action)) {
            chooseLocationEnd(params, callback);
        } else if ("hideFloatLayerCloseButton".equals(action)) {
            hideFloatLayerCloseButton(params, callback);
        } else if ("showUserHeadImg".equals(action)) {
            showUserHeadImg(params, callback);
        } else if ("getStatusBarInfo".equals(action)) {
            getStatusBarInfo(params, callback);
        } else if ("getSPItem".equals(action)) {
            getSPItem(params, callback);
        } else if ("setSPItem".equals(action)) {
            setSPItem(params, callback);
        } else if ("logoff".equals(action)) {
            logoff(callback);
        } else if ("getSelectCity".equals(action)) {
            getSelectCity(callback);
        } else {
            return false;
        }
        // True for every listed action, so the bridge treats it as handled.
        return true;
    }

    /**
     * Never answers the callback, whatever the outcome. Invalid JSON is only logged and no viewer
     * opens.
     */
    private void showUserHeadImg(String params, WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showUserHeadImg.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, params, callback});
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            // optBoolean and optString fall back to false and an empty string when a field is
            // missing, so a partial object still opens the viewer.
            boolean isCurrentUser = jsonObject.optBoolean("isCurrentUser");
            String imgUrl = jsonObject.optString("imgUrl");
            ImageViewerLauncher.ImageViewerOptions imageViewerOptions = new ImageViewerLauncher.ImageViewerOptions("avatar");
            imageViewerOptions.isCurrentUser = isCurrentUser;
            // The viewer is opened from the application context, not the page's activity.
            ImageViewerLauncher.openImage(AppContext2.getApplication(), imgUrl, imageViewerOptions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes into the same preferences file, "tphome_h5", that getSPItem reads from, so values
     * stored here can be read back by key.
     */
    private void setSPItem(String params, WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSPItem.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, params, callback});
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> keys = jsonObject.keys();
            // At most one pair is stored per call: the first key the iterator yields. An empty
            // object stores nothing and still reports success.
            if (keys.hasNext()) {
                String key = keys.next();
                // getString turns a numeric value into its string form, so a number sent from the
                // page is stored as text.
                SharedPreferencesUtils.putString("tphome_h5", key, jsonObject.getString(key));
            }
            if (callback != null) {
                callback.success();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Success and error are sent only when a callback exists, so a null callback makes the
            // whole call silent.
            if (callback != null) {
                callback.error(e.getMessage());
            }
        }
    }

    /**
     * With a null callback, nothing is read and nothing happens, because the whole body sits under
     * the callback check.
     */
    private void getSPItem(String params, final WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getSPItem.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, params, callback});
        } else if (callback != null) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                // getString throws when "localStorageKey" is missing, which leads to the catch
                // block and an error carrying the exception message. A key that is present but
                // empty gets the fixed message below.
                String key = jsonObject.getString("localStorageKey");
                if (TextUtils.isEmpty(key)) {
                    callback.error("请确认你的localStorageKey参数是否异常");
                    return;
                }
                // A key that was never stored reads back as an empty string, so the page cannot
                // tell it apart from a stored empty value.
                String value = SharedPreferencesUtils.getString4("tphome_h5", key, "");
                n result = new n();
                result.a(key, value);
                result.a();
                if (callback != null) {
                    callback.success(result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.error(e.getMessage());
            }
        }
    }

    /**
     * Ends a location-picking screen by handing the chosen place back to whichever activity
     * started it. On the happy path the callback is never answered, because the activity closes.
     */
    private void chooseLocationEnd(String params, WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("chooseLocationEnd.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, params, callback});
            return;
        }
        // The web view's own context is used. When it is not an Activity, nothing happens and no
        // callback is sent.
        Context context = callback.getWebview().getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                JSONObject jsonObject = new JSONObject(params);
                Intent backData = new Intent();
                // All five fields are required strings. The first one missing throws before
                // setResult runs, so no result is set and the activity stays open.
                backData.putExtra("displayName", jsonObject.getString("displayName"));
                backData.putExtra("address", jsonObject.getString("address"));
                backData.putExtra("lat", jsonObject.getString("lat"));
                backData.putExtra("lng", jsonObject.getString("lng"));
                backData.putExtra("poiId", jsonObject.getString("poiId"));
                // -1 is RESULT_OK. Finishing right after setResult delivers backData to the
                // caller's onActivityResult.
                activity.setResult(-1, backData);
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
                callback.error(e.getMessage());
            }
        }
    }

    @WindVaneInterface
    private void closeFloatLayer(String params, WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("closeFloatLayer.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, params, callback});
            return;
        }
        try {
            // The raw params string is published without parsing, under the action's own name, for
            // whatever listens for it to interpret. Any exception becomes an error with no
            // message.
            com.taobao.android.statehub.a_2.a().a("closeFloatLayer", (Object) params);
            callback.success();
        } catch (Exception e) {
            e.printStackTrace();
            callback.error();
        }
    }

    @WindVaneInterface
    private void hideFloatLayerCloseButton(String params, WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hideFloatLayerCloseButton.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, params, callback});
            return;
        }
        try {
            // Same pattern as closeFloatLayer: the unparsed params go out under this action's
            // name.
            com.taobao.android.statehub.a_2.a().a("hideFloatLayerCloseButton", (Object) params);
            callback.success();
        } catch (Exception e) {
            e.printStackTrace();
            callback.error();
        }
    }

    @WindVaneInterface
    private void clearNewFollowRedDot(WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearNewFollowRedDot.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, callback});
            return;
        }
        try {
            // Publishes false under the "context" scope for the new-follower red dot key.
            com.taobao.android.statehub.a_2.a().a("context", "newFollowerRedDotUpdate", Boolean.valueOf(false));
            callback.success();
        } catch (Exception e) {
            e.printStackTrace();
            callback.error();
        }
    }

    @WindVaneInterface
    private void logout(WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("logout.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, callback});
            return;
        }
        LoginHelper.getInstance().logout();
        callback.success();
    }

    /**
     * The callback is handed to UserHeadBusiness, which answers it after the photo flow. This
     * method sends nothing itself.
     */
    @WindVaneInterface
    private void uploadImage(String params, WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("uploadImage.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, params, callback});
            return;
        }
        // Invalid or null params are only logged, and commitToUseProfile then stays false.
        boolean commitToUseProfile = false;
        try {
            JSONObject jsonObject = new JSONObject(params);
            commitToUseProfile = jsonObject.optBoolean("commitToUseProfile");
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserHeadBusiness userHeadBusiness = new UserHeadBusiness(callback);
        userHeadBusiness.setUploadEnabled(commitToUseProfile);
        // When mContext is not an Activity, the picker never opens and nothing answers the
        // callback.
        if (mContext instanceof Activity) {
            userHeadBusiness.pickPhoto((Activity) mContext);
        }
    }

    @WindVaneInterface
    private void clearMemory(WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearMemory.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, callback});
            return;
        }
        try {
            // The dialog goes up before the task starts. The task's showResult on the main thread
            // takes it down again.
            showLoadingProgress(mContext.getString(R.string.clean_cache_funtion_hint), mContext.getString(R.string.clean_cache_function_loading));
            new ClearCacheTask().execute(new String[0]);
            // Success is sent as soon as the task is queued, before any file is deleted. The page
            // learns nothing of the outcome, which is shown only as a toast.
            callback.success();
        } catch (Exception e) {
            e.printStackTrace();
            callback.error();
        }
    }

    @SuppressLint({"StaticFieldLeak"})
    public class ClearCacheTask extends AsyncTask {
        public static transient volatile IpChange $ipChange;

        public ClearCacheTask() {
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ipChange.ipc$dispatch("doInBackground.([Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, objArr});
            }
            // The cast to String[] works only because clearMemory passes new String[0]. A plain
            // Object[] argument would throw ClassCastException here.
            return clearCaches((String[]) objArr);
        }

        @Override // android.os.AsyncTask
        public void onPostExecute(Object o) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPostExecute.(Ljava/lang/Object;)V", new Object[]{this, o});
            } else {
                showResult((Boolean) o);
            }
        }

        public Boolean clearCaches(String... params) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Boolean) ipChange.ipc$dispatch("a.([Ljava/lang/String;)Ljava/lang/Boolean;", new Object[]{this, params});
            }
            // The external cache directory is emptied only when external storage reports
            // "mounted". Otherwise that step is skipped and the rest still runs.
            if (Environment.getExternalStorageState().equals("mounted")) {
                deleteFiles(AppContext2.getApplication().getExternalCacheDir());
            }
            com.taobao.phenix.intf.b.h().v();
            // The cache paths for the true and false variants are fetched separately. Each is
            // deleted only when the path is neither null nor empty.
            String cacheDir = android.taobao.windvane.cache.a_2.a().a(true);
            String otherCacheDir = android.taobao.windvane.cache.a_2.a().a(false);
            if (!TextUtils.isEmpty(cacheDir)) {
                com.taobao.alivfssdk.fresco.common.file.a_2.a(new File(cacheDir));
            }
            if (!TextUtils.isEmpty(otherCacheDir)) {
                com.taobao.alivfssdk.fresco.common.file.a_2.a(new File(otherCacheDir));
            }
            return true;
        }

        public void showResult(Boolean result) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Ljava/lang/Boolean;)V", new Object[]{this, result});
                return;
            }
            // The toast text is chosen by the Boolean. The dialog is dismissed in both cases.
            if (result.booleanValue()) {
                Toast.makeText(AppContext2.getApplication(), "清除缓存成功", 0).show();
            } else {
                Toast.makeText(AppContext2.getApplication(), "缓存清除失败", 0).show();
            }
            IHomeWeexJsBridge.this.dismissLoadingProgress();
        }

        // Children are deleted recursively, so subdirectories and their contents are removed as
        // well.
        private void deleteFiles(File fileDir) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Ljava/io/File;)V", new Object[]{this, fileDir});
            } else if (fileDir != null && fileDir.exists() && fileDir.isDirectory() && fileDir.listFiles() != null) {
                for (File tempFile : fileDir.listFiles()) {
                    if (tempFile.isDirectory()) {
                        deleteFiles(tempFile);
                    }
                    // A subdirectory is emptied before its own delete, because File.delete fails
                    // on a non-empty directory. The top directory passed in is kept; only its
                    // contents go.
                    tempFile.delete();
                }
            }
        }

        public static Object ipc$super(ClearCacheTask task, String name, Object... args) throws InstantReloadException {
            // Always throws, with the requested name, its hash code and this class's path in the
            // message.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/homeai/jsbridge/weex/IHomeWeexJsBridge$a"));
        }
    }

    private void showLoadingProgress(String title, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showLoadingProgress.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, title, msg});
        } else if (!((Activity) mContext).isFinishing()) {
            this.loadingProgress = new ProgressDialog(mContext);
            this.loadingProgress.setTitle(title);
            this.loadingProgress.setMessage(msg);
            // The user can cancel the dialog, but that does not stop the task. showResult still
            // runs and calls dismiss on the dialog that was cancelled.
            this.loadingProgress.setCancelable(true);
            this.loadingProgress.show();
        }
    }

    private void dismissLoadingProgress() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dismissLoadingProgress.()V", new Object[]{this});
        } else if (!((Activity) mContext).isFinishing()) {
            ProgressDialog progressDialog = this.loadingProgress;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    public void showBottomSheetDialog() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showBottomSheetDialog.()V", new Object[]{this});
            return;
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        // Touching outside does not close the sheet. Only the cancel button dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView((int) R.layout.magic_home_contents);
        // Both button ids must exist in magic_home_contents, or findViewById returns null and
        // setting a listener fails.
        Button bMagic = (Button) dialog.findViewById(R.id.magic_entry_scancode);
        ((Button) dialog.findViewById(R.id.magic_entry_cancel)).setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }
                dialog.dismiss();
            }
        });
        bMagic.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }
                // Navigates to the scan-code page but leaves the sheet open behind it.
                Nav.from(mContext).toUri(ScancodeJsbridge.PATH_SCANCODE);
            }
        });
        dialog.show();
    }

    public void navi(String params, final WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("navi.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, params, callback});
        } else {
            // The raw params string goes to the launcher unparsed. Its callbacks may run later, so
            // callback is captured as final.
            new NaviAppLauncher().openNavi(params, new NaviAppLauncher.NaviCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSuccess(HashMap<String, String> result) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.(Ljava/util/HashMap;)V", new Object[]{this, result});
                    } else if (callback != null) {
                        n mWVResult = new n();
                        // A null or empty map skips the loop, so success still receives a result,
                        // just with nothing copied from the map.
                        if (result != null && !result.isEmpty()) {
                            for (String key : result.keySet()) {
                                mWVResult.a(key, result.get(key));
                            }
                        }
                        callback.success(mWVResult);
                    }
                }

                @Override
                public void onFailure(HashMap<String, String> result) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("b.(Ljava/util/HashMap;)V", new Object[]{this, result});
                    } else if (callback != null) {
                        n mWVResult = new n();
                        if (result != null && !result.isEmpty()) {
                            for (String key : result.keySet()) {
                                mWVResult.a(key, result.get(key));
                            }
                        }
                        callback.error(mWVResult);
                    }
                }
            });
        }
    }

    private void getStatusBarInfo(String params, WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getStatusBarInfo.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, params, callback});
            return;
        }
        Context context = callback.getWebview().getContext();
        // When the web view's context is not an Activity, the top activity is tried instead. If
        // that still is not an Activity, the method returns without answering the callback.
        if (!(context instanceof Activity) && IHomeAppEnv.getInstance().getTopActivity() != null) {
            context = IHomeAppEnv.getInstance().getTopActivity();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                // "status" means the status bar is visible. For example, a window with flag 1024
                // set makes isFullScreen return true, so status is false. The height is still
                // reported in that case.
                boolean show = !isFullScreen(activity.getWindow());
                int height = DisplayUtils2.getStatusBarHeight(activity);
                if (callback != null) {
                    n mWVResult = new n();
                    mWVResult.a("status", Boolean.valueOf(show));
                    mWVResult.a("height", Integer.valueOf(height));
                    callback.success(mWVResult);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.error("获取状态栏信息失败");
                }
            }
        }
    }

    /**
     * Logs out like logout, then resets "__KEY_NOVICE_SIGNAL_2" in "welcome_novice_sp" to 0, and
     * reports success only after both steps.
     */
    @WindVaneInterface
    private void logoff(WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("logoff.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, callback});
            return;
        }
        LoginHelper.getInstance().logout();
        SharedPreferencesUtils.putInt("welcome_novice_sp", "__KEY_NOVICE_SIGNAL_2", 0);
        callback.success();
    }

    /**
     * Reads the city choice stored in the "ihomeHP" preferences. A null callback skips the reads
     * entirely.
     */
    private void getSelectCity(WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getSelectCity.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, callback});
        } else if (callback != null) {
            n result = new n();
            String cityCode = SharedPreferencesUtils.getString4("ihomeHP", "cityCode", "");
            String cityName = SharedPreferencesUtils.getString4("ihomeHP", "cityName", "");
            // The defaults apply when nothing was stored: empty code and name, with hotCity true.
            // A fresh install therefore reports an empty hot city.
            boolean hotCity = SharedPreferencesUtils.getBoolean4("ihomeHP", "hotCity", true);
            result.a("cityCode", cityCode);
            result.a("cityName", cityName);
            result.a("hotCity", Boolean.valueOf(hotCity));
            callback.success(result);
        }
    }

    /**
     * Either of two platform flags counts as full screen: the window flag FLAG_FULLSCREEN (1024)
     * or the decor view's SYSTEM_UI_FLAG_FULLSCREEN (4). The decor view's
     * SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN (1024) does not hide the status bar and is not counted.
     * The same number has a different meaning on the window flags than on the decor
     * visibility bits.
     */
    public static boolean isFullScreen(Window window) {
        // Static, so the hook receives only the window, with no instance in the argument array.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isFullScreen.(Landroid/view/Window;)Z", new Object[]{window})).booleanValue();
        } else if ((window.getAttributes().flags & 1024) == 1024) {
            return true;
        } else {
            if ((window.getDecorView().getSystemUiVisibility() & 4) == 4) {
                return true;
            }
            return false;
        }
    }

    /**
     * Always throws InstantReloadException naming the requested method. The bare name.hashCode()
     * call has no effect on the result.
     */
    public static Object ipc$super(IHomeWeexJsBridge bridge, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "com/taobao/homeai/jsbridge/weex/IHomeWeexJsBridge"));
    }
}
