/*
 * Shows icon-font glyphs in a text view, picking one of two asset fonts by a type string read from
 * XML or set in code. Each font is loaded lazily on attach into a static field that every instance
 * shares. Counters rise on attach and fall on detach, and the shared font is dropped when its
 * counter reaches zero.
 */
package com.taobao.tphome.detail.dinamicx.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.taobao.tphome.detail.R;

public class TIconFontView extends AppCompatTextView {
    public static final String TYPE_CUSTOM = "custom";
    private static Typeface sTaoIconFont = null;
    /**
     * Counted per instance, so only this view's own attach and detach calls decide when the shared
     * font is cleared.
     */
    private int sTaoReference = 0;

    private static Typeface sIHomeIconFont = null;
    private int sIHomeReference = 0;

    private String mType;

    public TIconFontView(Context context){
        this(context,null);
    }
    public TIconFontView(Context context, @Nullable  AttributeSet attrs) {
        this(context, attrs,0);
    }
    public TIconFontView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // If the attribute is absent, getString yields null, which selects the default uik font.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.tpCustomIconFontView);
        mType = a.getString(R.styleable.tpCustomIconFontView_tp_type); // 获得对应属性值
        a.recycle(); // 释放资源
    }

    /**
     * Call this before the view is attached, because attach and detach must see the same type so
     * that each decrement matches its increment.
     */
    public void setType(String type) {
        this.mType = type;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(TYPE_CUSTOM.equals(mType)) {
            if (sIHomeIconFont == null) {
                try {
                    // A failed load is swallowed and leaves the field null, so the next attach
                    // retries, and setTypeface(null) falls back to the default typeface.
                    sIHomeIconFont = Typeface.createFromAsset(getContext().getAssets(), "tphome_iconfont.ttf");
                } catch (Exception ignore) {
                }
            }
            setTypeface(sIHomeIconFont);
            sIHomeReference++;
        }else{
            if (sTaoIconFont == null) {
                try {
                    sTaoIconFont = Typeface.createFromAsset(getContext().getAssets(), "uik_iconfont.ttf");
                } catch (Exception ignore) {
                }
            }
            setTypeface(sTaoIconFont);
            sTaoReference++;
        }
        setIncludeFontPadding(false);// 清除上下padding
    }

    @Override
    public void onDetachedFromWindow() {
        if(TYPE_CUSTOM.equals(mType)) {
            sIHomeReference--;
            if (sIHomeReference == 0) {
                sIHomeIconFont = null;
            }
        }else{
            sTaoReference--;
            if (sTaoReference == 0) {
                sTaoIconFont = null;
            }
        }
        super.onDetachedFromWindow();
    }
    @Override
    public Typeface getTypeface() {
        // Always reports the uik font, even for custom-type views, and reloads it if it was
        // cleared.
        if (sTaoIconFont == null) {
            try {
                sTaoIconFont = Typeface.createFromAsset(getContext().getAssets(), "uik_iconfont.ttf");
            } catch (Exception ignore) {
            }
        }
        return sTaoIconFont;
    }
}
