// Stand-in for the Nav SDK (com.taobao.android.nav.Nav): runs the registered hookers and preprocessors on a URL, then starts the activity whose manifest intent filter takes it.
package com.taobao.android.nav;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Nav {
    private static final String TAG = "Nav";

    /** Preprocessor: false stops the navigation. */
    public interface f {
        boolean beforeNavTo(Intent intent);
    }

    /** Preprocessor that also gets the Nav: a(nav, intent) is the one called. */
    public interface i extends f {
        boolean a(Nav nav, Intent intent);
    }

    /** After-processor, run once the preprocessors let the intent through: false stops it. */
    public interface b {
        boolean a(Nav nav, Intent intent);
    }

    /** Hooker: false means it took the intent over. */
    public interface e {
        boolean a(Context context, Intent intent);

        boolean a(Context context, Nav nav, Intent intent);
    }

    /** Navigation monitor: failures and timings. */
    public interface h {
        void a(Context context, String targetUrl, Exception e, boolean toWebView);

        void a(Context context, String targetUrl, int resultCode, long preActivityTime, long activityCreateTime, long loadDataTime);
    }

    private static final List<f> sPreprocessors = new CopyOnWriteArrayList<>();
    private static final List<f> sStickPreprocessors = new CopyOnWriteArrayList<>();
    private static final List<b> sAfterProcessors = new CopyOnWriteArrayList<>();
    private static final List<Object[]> sPriorHookers = new CopyOnWriteArrayList<>();
    private static final List<h> sMonitors = new CopyOnWriteArrayList<>();
    private static com.taobao.android.nav.b sResolver = new com.taobao.android.nav.b();
    private static int sEnterAnim;
    private static int sExitAnim;

    private final Context mContext;
    private Fragment mFragment;
    private final Intent mIntent;
    private int mRequestCode = -1;
    private boolean mAllowLoopback;
    private boolean mSkipPreprocess;
    private boolean mAllowEscape;
    private Bundle mOptions;

    private Nav(Context context) {
        mContext = context;
        mIntent = new Intent(Intent.ACTION_VIEW);
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    public static void registerPreprocessor(f preprocessor) {
        sPreprocessors.add(preprocessor);
    }

    public static void unregisterPreprocessor(f preprocessor) {
        sPreprocessors.remove(preprocessor);
    }

    public static void registerStickPreprocessor(f preprocessor) {
        sStickPreprocessors.add(preprocessor);
    }

    public static void registerAfterProcessor(b processor) {
        sAfterProcessors.add(processor);
    }

    /** Higher priority hooks first. */
    public static void registerPriorHooker(e hooker, int priority) {
        sPriorHookers.add(new Object[]{hooker, priority});
        List<Object[]> sorted = new ArrayList<>(sPriorHookers);
        Collections.sort(sorted, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] l, Object[] r) {
                return (Integer) r[1] - (Integer) l[1];
            }
        });
        sPriorHookers.clear();
        sPriorHookers.addAll(sorted);
    }

    public static void registerNavMonitor(h monitor) {
        sMonitors.add(monitor);
    }

    public static void setNavResolver(com.taobao.android.nav.b resolver) {
        sResolver = resolver;
    }

    public static void setTransition(int enterAnim, int exitAnim) {
        sEnterAnim = enterAnim;
        sExitAnim = exitAnim;
    }

    public Context getContext() {
        return mContext;
    }

    public Nav withExtras(Bundle extras) {
        if (extras != null) {
            mIntent.putExtras(extras);
        }
        return this;
    }

    public Nav withFlags(int flags) {
        mIntent.addFlags(flags);
        return this;
    }

    public Nav withCategory(String category) {
        mIntent.addCategory(category);
        return this;
    }

    public Nav withOptions(Bundle options) {
        mOptions = options;
        return this;
    }

    public Nav withFragment(Fragment fragment) {
        mFragment = fragment;
        return this;
    }

    public Nav forResult(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public Nav allowLoopback() {
        mAllowLoopback = true;
        return this;
    }

    public Nav disallowLoopback() {
        mAllowLoopback = false;
        return this;
    }

    /** Lets a URL that no activity of this app takes go to any app that takes it. */
    public Nav allowEscape() {
        mAllowEscape = true;
        return this;
    }

    public Nav skipPreprocess() {
        mSkipPreprocess = true;
        return this;
    }

    public boolean toUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return toUri(Uri.parse(url.trim()));
    }

    /** Runs hookers and preprocessors, then starts the activity that takes the intent. */
    public boolean toUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        long start = SystemClock.uptimeMillis();
        Intent intent = prepare(uri);
        if (intent == null) {
            return false;
        }
        for (Object[] hooker : sPriorHookers) {
            if (!((e) hooker[0]).a(mContext, this, intent)) {
                return true;
            }
        }
        if (!preprocess(intent)) {
            return false;
        }
        String url = String.valueOf(intent.getData());
        Intent target = resolve(intent);
        if (target == null && mAllowEscape) {
            target = intent;
        }
        if (target == null) {
            for (h monitor : sMonitors) {
                monitor.a(mContext, url, new ActivityNotFoundFault(url), false);
            }
            Log.w(TAG, "No activity for " + url);
            return false;
        }
        if (!mAllowLoopback && mContext instanceof Activity
                && target.getComponent() != null
                && target.getComponent().equals(((Activity) mContext).getComponentName())
                && (target.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
            Log.w(TAG, "Loopback to the current activity dropped: " + url);
            return false;
        }
        try {
            if (mFragment != null && mRequestCode >= 0) {
                mFragment.startActivityForResult(target, mRequestCode, mOptions);
            } else if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                if (mRequestCode >= 0) {
                    activity.startActivityForResult(target, mRequestCode, mOptions);
                } else {
                    activity.startActivity(target, mOptions);
                }
                if (sEnterAnim != 0 || sExitAnim != 0) {
                    activity.overridePendingTransition(sEnterAnim, sExitAnim);
                }
            } else {
                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(target, mOptions);
            }
        } catch (RuntimeException ex) {
            for (h monitor : sMonitors) {
                monitor.a(mContext, url, ex, false);
            }
            return false;
        }
        long now = SystemClock.uptimeMillis();
        for (h monitor : sMonitors) {
            monitor.a(mContext, url, 0, now - start, 0, 0);
        }
        return true;
    }

    /** The intent the URL leads to after preprocessing, or null when a preprocessor stops it. */
    public Intent intentForUri(String url) {
        return TextUtils.isEmpty(url) ? null : intentForUri(Uri.parse(url));
    }

    public Intent intentForUri(Uri uri) {
        Intent intent = prepare(uri);
        if (intent == null || !preprocess(intent)) {
            return null;
        }
        Intent target = resolve(intent);
        if (target == null) {
            intent.setPackage(mContext.getPackageName());
            return intent;
        }
        return target;
    }

    private Intent prepare(Uri uri) {
        if (mContext == null) {
            return null;
        }
        Intent intent = new Intent(mIntent);
        intent.setData(uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return intent;
    }

    private boolean preprocess(Intent intent) {
        if (mSkipPreprocess) {
            return true;
        }
        for (f preprocessor : sStickPreprocessors) {
            if (!run(preprocessor, intent)) {
                return false;
            }
        }
        for (f preprocessor : sPreprocessors) {
            if (!run(preprocessor, intent)) {
                return false;
            }
        }
        for (b processor : sAfterProcessors) {
            if (!processor.a(this, intent)) {
                return false;
            }
        }
        return true;
    }

    private boolean run(f preprocessor, Intent intent) {
        try {
            if (preprocessor instanceof i) {
                return ((i) preprocessor).a(this, intent);
            }
            return preprocessor.beforeNavTo(intent);
        } catch (RuntimeException ex) {
            Log.e(TAG, "Preprocessor failed: " + preprocessor, ex);
            return true;
        }
    }

    /** The explicit intent of this app's activity that takes the intent, or null. */
    private Intent resolve(Intent intent) {
        PackageManager pm = mContext.getPackageManager();
        Intent query = new Intent(intent);
        query.setPackage(mContext.getPackageName());
        query.removeCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> infos = sResolver.a(pm, query, PackageManager.MATCH_DEFAULT_ONLY);
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        ResolveInfo best = infos.get(0);
        for (ResolveInfo info : infos) {
            if (info.priority > best.priority) {
                best = info;
            }
        }
        ActivityInfo activityInfo = best.activityInfo;
        Intent target = new Intent(intent);
        target.removeCategory(Intent.CATEGORY_BROWSABLE);
        target.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
        return target;
    }

    static class ActivityNotFoundFault extends Exception {
        ActivityNotFoundFault(String url) {
            super("No activity found for " + url);
        }
    }
}
