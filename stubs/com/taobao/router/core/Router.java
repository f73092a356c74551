// Stand-in for the Router SDK (com.taobao.router.core.Router): maps the registered URL patterns to fragment classes, builds them from intents and routes fragment URLs to the main activity or the container page.
package com.taobao.router.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.ISupportFragment;

public class Router {
    private static final String TAG = "Router";

    /** Registered route patterns (scheme://host/path?fixed=query&param=[name]) to fragment class names. */
    public static final Map<String, String> knownUrls = new ConcurrentHashMap<>();

    private static String sMainUrl;
    private static String sContainerUrl;
    static volatile WeakReference<Activity> topActivity;

    /** The main page URL and the URL of the container page that hosts other fragments. */
    public static void setUrls(String mainUrl, String containerUrl) {
        sMainUrl = mainUrl;
        sContainerUrl = containerUrl;
    }

    public static void registerRoutes(Map<String, String> routes) {
        knownUrls.putAll(routes);
    }

    /** The fragment class a URI routes to, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends ISupportFragment> Class<T> getFragmentClass(Uri uri) {
        String className = lookup(uri);
        if (className == null) {
            return null;
        }
        try {
            return (Class<T>) Class.forName(className);
        } catch (Throwable e) {
            Log.e(TAG, "Route class missing: " + className, e);
            return null;
        }
    }

    public static ISupportFragment createFragmentByUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return createFragmentFromIntent(context, intent);
    }

    /**
     * Builds the fragment of the intent's URI: its static newInstance(Intent) when it has one,
     * else a new instance whose arguments hold the intent's extras and the URI's query.
     */
    public static ISupportFragment createFragmentFromIntent(Context context, Intent intent) {
        if (intent == null || intent.getData() == null) {
            return null;
        }
        Uri uri = intent.getData();
        Class<?> clazz = getFragmentClass(uri);
        if (clazz == null) {
            return null;
        }
        try {
            try {
                Method newInstance = clazz.getMethod("newInstance", Intent.class);
                if (Modifier.isStatic(newInstance.getModifiers())
                        && ISupportFragment.class.isAssignableFrom(newInstance.getReturnType())) {
                    return (ISupportFragment) newInstance.invoke(null, intent);
                }
            } catch (NoSuchMethodException ignored) {
            }
            Fragment fragment = (Fragment) clazz.newInstance();
            Bundle args = new Bundle();
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    String value = uri.getQueryParameter(name);
                    if ("true".equals(value) || "false".equals(value)) {
                        args.putBoolean(name, Boolean.parseBoolean(value));
                    } else {
                        args.putString(name, value);
                    }
                }
            }
            if (intent.getExtras() != null) {
                args.putAll(intent.getExtras());
            }
            args.putString("full_path", uri.toString());
            fragment.setArguments(args);
            return (ISupportFragment) fragment;
        } catch (Throwable e) {
            Log.e(TAG, "Can't build the fragment of " + uri, e);
            return null;
        }
    }

    /**
     * Called before a navigation. Returns true to let it go on to an activity: for main tab URIs,
     * URIs with no route, and fragment URIs sent on to the container page. Returns false when
     * the fragment was started in the main activity, which is on top.
     */
    public static boolean route(Activity mainActivity, Intent intent, boolean mainTab) {
        Uri uri = intent.getData();
        if (uri == null || mainTab) {
            return true;
        }
        if (!TextUtils.isEmpty(sMainUrl) && sameRoute(uri, Uri.parse(sMainUrl))) {
            return true;
        }
        if (!TextUtils.isEmpty(sContainerUrl) && sameRoute(uri, Uri.parse(sContainerUrl))) {
            return true;
        }
        if (lookup(uri) == null) {
            return true;
        }
        Activity top = topActivity == null ? null : topActivity.get();
        if (top != null && top == mainActivity && mainActivity instanceof ISupportActivity && !mainActivity.isFinishing()) {
            ISupportFragment fragment = createFragmentFromIntent(mainActivity, intent);
            if (fragment != null) {
                ((ISupportActivity) mainActivity).getSupportDelegate().b(fragment);
                return false;
            }
        }
        if (TextUtils.isEmpty(sContainerUrl)) {
            return true;
        }
        intent.putExtra("target", uri.toString());
        intent.setData(Uri.parse(sContainerUrl));
        return true;
    }

    /** Web links match on scheme, host and path; the app's own links (any other scheme: tphome, ihome, homeapp ...) on the path. */
    private static boolean sameRoute(Uri a, Uri b) {
        boolean web = isWeb(a) || isWeb(b);
        return (!web || TextUtils.equals(a.getScheme(), b.getScheme()) && TextUtils.equals(a.getHost(), b.getHost()))
                && TextUtils.equals(trimPath(a.getPath()), trimPath(b.getPath()));
    }

    private static boolean isWeb(Uri uri) {
        return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
    }

    private static String trimPath(String path) {
        if (path == null) {
            return "";
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /** The class name of the best pattern for the URI: the same route (see sameRoute), most fixed query values matched. */
    static String lookup(Uri uri) {
        if (uri == null || !uri.isHierarchical()) {
            return null;
        }
        String best = null;
        int bestScore = -1;
        for (Map.Entry<String, String> route : knownUrls.entrySet()) {
            Uri pattern = Uri.parse(route.getKey());
            if (!sameRoute(uri, pattern)) {
                continue;
            }
            int score = 0;
            boolean matches = true;
            for (String name : pattern.getQueryParameterNames()) {
                String expected = pattern.getQueryParameter(name);
                if (expected == null || (expected.startsWith("[") && expected.endsWith("]"))) {
                    continue;
                }
                if (TextUtils.equals(expected, uri.getQueryParameter(name))) {
                    score++;
                } else {
                    matches = false;
                    break;
                }
            }
            if (matches && score > bestScore) {
                best = route.getValue();
                bestScore = score;
            }
        }
        return best;
    }
}
