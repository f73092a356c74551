/*
 * Hosts a WVUCWebView that shows the page named by the appUrl query parameter of the launching
 * intent's data URL. onCreate styles the window and calls CheckPermission, which runs doInit
 * either at once or from onRequestPermissionsResult. doInit builds the web view, extends its user
 * agent, wires the JS bridge and passes a listener to AceTiny.preInit; that listener loads and
 * shows the page, or destroys the view and finishes. Lifecycle and activity-result calls are
 * forwarded to the web view while it is non-null. A back press first asks the page through script,
 * then falls back to web history. Each method that opens with the $ipChange guard hands its call
 * to that object instead, and ipc$super lets that path reach the superclass.
 */
package com.alibaba.acetiny.windvane;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.taobao.windvane.config.q;
import android.taobao.windvane.embed.a_2;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.m;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.alibaba.acetiny.AceTiny;
import com.alibaba.acetiny.StateListener;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Owns one web view per activity instance and drives it from the activity lifecycle and back key.
 */
@Keep
public class AceTinyViewActivity extends FragmentActivity {
    /**
     * When this holds an IpChange, each guarded method passes its receiver and arguments to
     * ipc$dispatch under a signature string and returns that result, skipping its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Stays null until doInit runs, and is set back to null after the failure paths destroy it,
     * which is why the lifecycle methods check it first.
     */
    public WVUCWebView wvucWebView = null;

    public void initUA(Context context) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("initUA.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        // Reads the display size in pixels so it can be appended to the user agent.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // A 1080 by 1920 display, for example, adds " 1080X1920" to the current agent string.
        wvucWebView.setUserAgentString(wvucWebView.getUserAgentString() + String.format(" %dX%d", new Object[]{Integer.valueOf(width), Integer.valueOf(height)}));
        String UA_STANDARD_SIGN = " A2U/x";
        String ua = wvucWebView.getSettings().getUserAgentString();
        // The contains check keeps the marker from being appended twice if this runs again on the
        // same settings.
        if (!ua.contains(UA_STANDARD_SIGN)) {
            wvucWebView.getSettings().setUserAgentString(ua + " A2U/x");
        }
    }

    /**
     * Together with the next flag, this picks the path onSupportNavigateUp takes: the script query
     * runs only while this is true and the next one is false.
     */
    public boolean needHookNativeCallBack = true;
    /**
     * Becomes true after the first native back handling, and nothing in this class sets it back to
     * false, so later presses skip the script query.
     */
    public boolean needHookNativeCallBackJS = false;

    public void doInit() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("doInit.()V", new Object[]{this});
            return;
        }

        // The web view must exist before initUA and initJSBridge, since both read the field.
        wvucWebView = new WVUCWebView(this);
        initUA(this);
        initJSBridge();
        AceTiny.preInit(new StateListener() {
            public static transient volatile IpChange $ipChange;

            // Receives the AceTiny.preInit result; a false value tears the view down and closes
            // the activity.
            @Override
            public void onStateChanged(@NonNull boolean isDataValid) {
                IpChange change = $ipChange;
                if (change instanceof IpChange) {
                    change.ipc$dispatch("a.(Z)V", new Object[]{this, new Boolean(isDataValid)});
                    return;
                }
                if (isDataValid) {
                    Intent intent = getIntent();
                    // If the intent carries no data, getData returns null and the resulting
                    // exception is caught below, which also destroys the view and finishes.
                    String urlString = intent.getData().toString();
                    try {
                        // A data string that is not a valid URL throws MalformedURLException here,
                        // which is handled by the same catch.
                        Map<String,String> urlArgs = splitQuery(new URL(urlString));
                        if (urlArgs.containsKey("appUrl")) {
                            String appUrl = urlArgs.get("appUrl");
                            //get debug modes
                            int debug = (getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
                            if (debug != 0) {
                                //debuggable builds load any URL
                                wvucWebView.loadUrl(appUrl);
                            } else {
                                //otherwise only URLs accepted by the config check
                                if (q.a(appUrl)) {
                                    wvucWebView.loadUrl(appUrl);
                                }
                            }
                            // Attached after the load call in both branches above; when appUrl is
                            // absent, no content view is set here.
                            AceTinyViewActivity.this.setContentView(wvucWebView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Destroying and then nulling the field makes onPause, onResume and
                        // onDestroy skip the dead view before finish closes the activity.
                        wvucWebView.destroy();
                        wvucWebView = null;
                        finish();
                    }
                } else {
                    wvucWebView.destroy();
                    wvucWebView = null;
                    finish();
                }
            }
        });
    }

    /**
     * Static, so both flags are shared by every instance in the process and keep their values
     * after this activity is gone.
     */
    public static boolean permissionChecked = false;
    public static boolean permissionGetted = false;

    /**
     * Only READ_EXTERNAL_STORAGE is checked; when it is granted, doInit runs at once, and
     * otherwise it runs later from onRequestPermissionsResult.
     */
    public void CheckPermission() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("CheckPermission.()V", new Object[]{this});
            return;
        }
        int permission = ContextCompat.checkSelfPermission(AceTinyViewActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // Request code 10 is the value matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(AceTinyViewActivity.this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.INTERNET
                    }, 10);
        } else {
            //show main
            permissionGetted = true;
            doInit();
        }
        // Set in both branches, even while the request is still pending.
        permissionChecked = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onRequestPermissionsResult.(I[Ljava/lang/String;[I)V", new Object[]{this, new Integer(requestCode), permissions, grantResults});
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10: {
                // Only the first result is read, which belongs to READ_EXTERNAL_STORAGE, the first
                // permission requested; an empty result array counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionGetted = true;
                } else {
                    permissionGetted = false;
                }
                //show main
                doInit();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Looks up JsApiManager by reflection and calls its static initJsApi with this activity and
     * the web view; if the class or method is missing, the exception is printed and the bridge is
     * simply not set up.
     */
    private void initJSBridge() {
        try {
            Class myJsApiManager = Class.forName("com.taobao.browser.jsbridge.JsApiManager");
            if (myJsApiManager != null) {
                Method method = myJsApiManager.getMethod("initJsApi", Activity.class, IWVWebView.class);
                if (method != null && wvucWebView != null) {
                    // The null receiver works because the method is invoked as static.
                    method.invoke(null, this, wvucWebView);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }

        try {
            // Window features must be requested before any content is added, so this runs first
            // and any exception it throws is only printed.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        if (a_2.a("acetiny") == null) {
            a_2.a("acetiny", AceTinyView.class, true);
            m.a("AceTinyBridge", AceTinyBridge.class);
        }
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_VISIBLE
        );
        // The status bar color API exists from Lollipop on; the translucent flag is cleared and
        // the draw-backgrounds flag added so the color actually shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Opaque, colored status bar
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#A5A5A5"));
        }

        // Everything past window setup, including creating the web view, waits for the permission
        // check.
        CheckPermission();
    }

    /**
     * Splits the query string on "&" and each pair on its first "=", URL-decoding both sides as
     * UTF-8; for example "a=1&b&c=x%20y=z" gives a→"1", b→"", c→"x y=z".
     */
    public static Map<String, String> splitQuery(URL url) throws UnsupportedEncodingException {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (Map<String, String>)change.ipc$dispatch("splitQuery.(Ljava/net/URL;)Ljava/util/Map;", new Object[]{url});
        }
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        String query = url.getQuery();
        if (query == null) {
            // A URL without a query yields an empty map rather than null.
            return query_pairs;
        }
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            if (idx < 0) {
                query_pairs.put(URLDecoder.decode(pair, "UTF-8"), "");
                continue;
            }
            // For duplicate keys the later value replaces the earlier one, while the LinkedHashMap
            // keeps the key at its first position.
            query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"),
                    URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return query_pairs;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V", new Object[]{this, new Integer(requestCode), new Integer(resultCode), data});
            return;
        }
        // The web view gets the result first; this is skipped when the view was never built or has
        // been destroyed.
        if (wvucWebView != null) wvucWebView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        if (wvucWebView != null) wvucWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        if (wvucWebView != null) wvucWebView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        if (wvucWebView != null) wvucWebView.onResume();
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onBackPressed.()V", new Object[]{this});
            return;
        }
        // onSupportNavigateUp returning true means the press was consumed, so the default
        // behavior, which closes the activity, runs only when it returns false.
        if (!onSupportNavigateUp()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns true when the press was handled here and false when the caller should fall back to
     * the default back action.
     */
    public boolean onSupportNavigateUp() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (Boolean)change.ipc$dispatch("onSupportNavigateUp.()Z", new Object[]{this});
        }
        if(wvucWebView == null){
            return false;
        }
        if (needHookNativeCallBack && !needHookNativeCallBackJS) {
            // Asks the page whether it wants to handle back itself and returns true right away,
            // because the answer arrives later in the callback.
            wvucWebView.evaluateJavascript("(function() {if(typeof(_windvane_backControl)!=='undefined') return _windvane_backControl(); else return 'false';})()", new ValueCallback<String>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onReceiveValue(String s) {
                    IpChange change = $ipChange;
                    if (change instanceof IpChange) {
                        change.ipc$dispatch("onReceiveValue.(Ljava/lang/String;)V", new Object[]{this, s});
                        return;
                    }

                    // The view may have been destroyed between the script call and its reply.
                    if (wvucWebView == null) {
                        return;
                    }

                    boolean prevented = false;
                    if (!TextUtils.isEmpty(s)) {
                        // The result arrives as a JSON string, so quotes are stripped first:
                        // "\"false\"" becomes "false" and lets back proceed, while "\"true\"" or
                        // any other non-empty value counts as prevented. Null or empty also lets
                        // back proceed.
                        Object res = s.replace("\"", "").replace("'", "");
                        if (!"false".equals(res)){
                            prevented = true;
                        }
                    }

                    if (prevented) {
                        wvucWebView.getWVCallBackContext().fireEvent("wvBackClickEvent", "{}");
                    } else {
                        Runtime runtime = Runtime.getRuntime();
                        try {
                            // Runs a shell command to send key code 4, the back key, and sets the
                            // flag so the next press takes the native path below.
                            runtime.exec("input keyevent 4");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        needHookNativeCallBackJS = true;
                    }
                }
            });
            return true;
        }
        // From here on the native path is used, and the flag stays set for later presses.
        needHookNativeCallBackJS = true;

        wvucWebView.getWVCallBackContext().fireEvent("WV.Event.Key.Back", "{}");

        if (android.taobao.windvane.monitor.m.getPerformanceMonitor() != null) {
            android.taobao.windvane.monitor.m.getPerformanceMonitor().didExitAtTime(wvucWebView.getUrl(), System.currentTimeMillis());
        }

        boolean isNext = true;
        String url = wvucWebView.getUrl();
        if (!TextUtils.isEmpty(url)){
            try {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    // A page URL such as "...?disallowback=true" blocks history navigation; any
                    // parse error is swallowed and back stays allowed.
                    String disallowback = uri.getQueryParameter("disallowback");
                    if("true".equals(disallowback)){
                        // 不允许后退
                        isNext = false;
                    }
                }
            } catch (Exception e2) {
            }
        }

        if(!isNext) {
            // the page disallows going back, so close the activity
            finish();
            return true;
        }else {
            // With no history left, false is returned so onBackPressed runs the default action.
            if (wvucWebView.canGoBack()) {
                wvucWebView.back();
            } else {
                return false;
            }
            return true;
        }
    }

    /**
     * Passing true finishes the activity whatever the history holds; passing false steps back one
     * page, or finishes when there is nothing to go back to.
     */
    public void popHistory(boolean afterPopFinishWhenCanNotGoBack) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("popHistory.(Z)V", new Object[]{this, new Boolean(afterPopFinishWhenCanNotGoBack)});
            return;
        }
        if(afterPopFinishWhenCanNotGoBack){
            finish();
            return;
        }

        if(wvucWebView.canGoBack()) {
            wvucWebView.back();
        }else{
            finish();
        }
    }

    // Lets a hot patch call the superclass implementations, selected by the method name's hash code
    public static Object ipc$super(AceTinyViewActivity activity, String methodName, Object... args) {
        try {
            switch (methodName.hashCode()) {
                case -1512649357:
                    activity.super$onResume();
                    return null;
                case -1504501726:
                    activity.super$onDestroy();
                    return null;
                case -641568046:
                    activity.super$onCreate((Bundle) args[0]);
                    return null;
                case 143326307:
                    activity.super$onBackPressed();
                    return null;
                case 602429250:
                    activity.super$onRequestPermissionsResult(((Number) args[0]).intValue(), (String[]) args[1],
                            (int[]) args[2]);
                    return null;
                case 797441118:
                    activity.super$onPause();
                    return null;
                case 1257714799:
                    activity.super$onActivityResult(((Number) args[0]).intValue(), ((Number) args[1]).intValue(),
                            (Intent) args[2]);
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/acetiny/windvane/AceTinyViewActivity"));
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Because of generic erasure the cast to T is never checked, so any Throwable, including
     * checked exceptions, is rethrown unchanged; the RuntimeException return type lets callers
     * write "throw rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Each super$ method wraps one superclass call so the static ipc$super can reach it, since a
     * static method cannot use super itself.
     */
    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onBackPressed() {
        super.onBackPressed();
    }

    private void super$onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void super$onPause() {
        super.onPause();
    }

    private void super$onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
