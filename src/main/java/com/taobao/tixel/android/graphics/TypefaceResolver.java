package com.taobao.tixel.android.graphics;

import android.graphics.Typeface;

/**
 * Finds the typeface for a list of font families, the first that resolves; null when none does.
 */
public abstract class TypefaceResolver {

    public abstract Typeface resolveTypeface(String[] requestedFamilies);
}
