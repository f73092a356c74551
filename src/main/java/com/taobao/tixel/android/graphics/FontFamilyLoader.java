/*
 * Resolves a Typeface from a list of family names, trying each in order and returning the first
 * that yields one. A name registered in fontUriCache is loaded from its URI: a relative path or an
 * assets: URI reads from the app assets through a four-entry LRU cache, and an android.resource:
 * URI is read as a numeric font resource id. An unregistered name only matches the three generic
 * families, which map to the built-in typefaces. Each cache is locked on itself, and the lock is
 * held only for single reads or writes.
 */
package com.taobao.tixel.android.graphics;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.util.LruCache;

import com.taobao.taopai.tracking.BaseTracker;

import java.io.File;
import java.util.HashMap;

public class FontFamilyLoader extends TypefaceResolver {

    public static final String FONT_FAMILY_MONOSPACE = "monospace";
    public static final String FONT_FAMILY_SANS_SERIF = "sans-serif";
    public static final String FONT_FAMILY_SERIF = "serif";

    private final Context context;
    private final BaseTracker tracker;

    @GuardedBy("{self}")
    private final HashMap<String, String> fontUriCache = new HashMap<>();
    /**
     * Holds at most 4 typefaces keyed by asset path; adding a fifth evicts the least recently used
     * one.
     */
    @GuardedBy("{self}")
    private final LruCache<String, Typeface> typefaceCache = new LruCache<>(4);

    public FontFamilyLoader(Context context, BaseTracker tracker) {
        this.context = context;
        this.tracker = tracker;
    }

    @Override
    public Typeface resolveTypeface(String[] requestedFamilies) {
        // A null or empty array, or one whose entries are all null or unresolvable, gives null.
        if (null == requestedFamilies) {
            return null;
        }
        for (String familyName : requestedFamilies) {
            if (null != familyName) {
                Typeface typeface = getTypefaceByName(familyName);
                if (null != typeface) {
                    return typeface;
                }
            }
        }
        return null;
    }

    @Nullable
    private Typeface getTypefaceByName(@NonNull String name) {
        String fontUri;
        // Only the lookup is locked, so font loading below runs without holding this map.
        synchronized (fontUriCache) {
            fontUri = fontUriCache.get(name);
        }

        // Once a URI is registered, a failed or null load returns null for this name and does not
        // fall back to the generic families below.
        if (null != fontUri) {
            try {
                return loadFromUri(fontUri);
            } catch (Exception e) {
                return null;
            }
        }

        switch (name) {
            case FONT_FAMILY_MONOSPACE:
                return Typeface.MONOSPACE;
            case FONT_FAMILY_SANS_SERIF:
                return Typeface.SANS_SERIF;
            case FONT_FAMILY_SERIF:
                return Typeface.SERIF;
            default:
                return null;
        }
    }

    private Typeface loadFromUri(@NonNull String str) throws Exception {
        Uri fontUri = Uri.parse(str);
        // A relative URI such as fonts/a.ttf keeps fonts/a.ttf as its path, which is already
        // relative to the assets root.
        if (fontUri.isRelative()) {
            String path = fontUri.getPath();
            if (null == path) {
                return null;
            }
            return loadFromAssets(path);
        } else {
            String scheme = fontUri.getScheme();
            if (null == scheme) {
                return null;
            }
            String path = fontUri.getPath();
            switch (scheme) {
                case "assets":
                    if (path.startsWith(File.separator)) {
                        path = path.substring(1);
                    }
                    return loadFromAssets(path);
                case "android.resource":
                    return loadFromResource(path);
                default:
                    return null;
            }
        }
    }

    @Nullable
    private Typeface loadFromAssets(@NonNull String path) throws Exception {
        Typeface typeface;
        synchronized (typefaceCache) {
            typeface = typefaceCache.get(path);
            if (null != typeface) {
                return typeface;
            }
        }

        // Created outside the lock, so two threads missing the same path may both create it; the
        // later put replaces the earlier entry.
        typeface = Typeface.createFromAsset(context.getAssets(), path);

        synchronized (typefaceCache) {
            typefaceCache.put(path, typeface);
        }
        return typeface;
    }

    private Typeface loadFromResource(@NonNull String path) {
        int resId;
        if (path.startsWith(File.separator)) {
            path = path.substring(1);
        }
        // A path that is not a plain integer throws NumberFormatException, which getTypefaceByName
        // catches and turns into null.
        resId = Integer.parseInt(path);
        return ResourcesCompat.getFont(context, resId);
    }
}
