/*
 * A StyleSpan that resets the paint's typeface to Typeface.DEFAULT before the superclass applies
 * its style, for both drawing and measuring. Because of this, the constructor's style is combined
 * with the default typeface rather than with the typeface the text already had. For example, with
 * Typeface.NORMAL, text painted in a bold typeface comes out in the regular default. Both
 * overrides defer to the static $ipChange dispatcher when it is set.
 */
package com.taobao.tphome.search.view;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.StyleSpan;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class SearchNormalStyleSpan extends StyleSpan {
    public static transient volatile IpChange $ipChange;

    public SearchNormalStyleSpan(int style) {
        super(style);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateDrawState.(Landroid/text/TextPaint;)V", new Object[]{this, ds});
            return;
        }
        // Must come before super.updateDrawState, which reads the paint's current typeface and
        // combines it with the span's style.
        ds.setTypeface(Typeface.DEFAULT);
        super.updateDrawState(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateMeasureState.(Landroid/text/TextPaint;)V", new Object[]{this, paint});
            return;
        }
        // The measuring paint gets the same reset, so the measured width matches the drawn text.
        paint.setTypeface(Typeface.DEFAULT);
        super.updateMeasureState(paint);
    }

    // Routes hot-patched calls to the superclass implementations by method signature hash.
    public static Object ipc$super(SearchNormalStyleSpan span, String s, Object... os) throws InstantReloadException {
        // Two signatures are recognised; any other string throws InstantReloadException.
        int hashCode = s.hashCode();
        if (hashCode != -1038128277) {
            if (hashCode != 2005953987) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        s, Integer.valueOf(s.hashCode()), "com/taobao/tphome/search/view/SearchNormalStyleSpan"));
            }
            span.super$updateMeasureState((TextPaint) os[0]);
            return null;
        }
        span.super$updateDrawState((TextPaint) os[0]);
        return null;
    }

    /**
     * Lets the static ipc$super call the superclass method, which super can reach only from an
     * instance method.
     */
    private void super$updateMeasureState(TextPaint p0) {
        super.updateMeasureState(p0);
    }

    private void super$updateDrawState(TextPaint p0) {
        super.updateDrawState(p0);
    }
}
