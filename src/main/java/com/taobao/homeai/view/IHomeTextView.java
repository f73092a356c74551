/*
 * A TTextView that picks one of three font styles from its android:fontFamily XML attribute and
 * applies it each time the view is attached to a window. The constructors that take attributes map
 * that attribute to type, resolving an @-resource reference first, and setType can override the
 * result before the view is attached. setTypeFace resolves Typefaces and caches them per type in
 * the static sIconfonts array, which all instances share, and it falls back to fake bold text for
 * the bold style and when the heavy font is unavailable. Detaching resets the typeface to null.
 */
package com.taobao.homeai.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taobao.uikit.feature.view.TTextView;
import com.taobao.weex.utils.FontDO;
import com.taobao.weex.utils.TypefaceUtil;

public class IHomeTextView extends TTextView {

    public static final int ALIBABA_PUHUI_B = 0x00;
    public static final int ALIBABA_PUHUI_H = 0x01;
    public static final int ALIBABA_PUHUI_ICON = 0x02;
    /**
     * Indexed by the type constants; a null slot means the font is not loaded, so the lookup is
     * tried again on the next call.
     */
    public static Typeface[] sIconfonts = new Typeface[3];

    private static String AlibabaPuHuiTiB = "AlibabaPuHuiTiB";
    private static String AlibabaPuHuiTiH = "AlibabaPuHuiTiH";
    private static String IconFont = "iconfont";
    private static String IconFontFileName = "uik_iconfont.ttf";
    private static String AlibabaPuHuiTiHFileName = "fonts/puhuiti_h.ttf";

    @SuppressWarnings("unused")
    private static boolean loadingPHTtf = false;

    /**
     * -1 means no recognized font; setTypeFace ignores it and the default typeface stays.
     */
    private int type = -1;

    public IHomeTextView(Context context) {
        super(context);
    }

    public IHomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFontType(attrs);
    }

    public IHomeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFontType(attrs);
    }

    private void setFontType(final AttributeSet attrs) {
        if (attrs != null && attrs.getAttributeCount() > 0) {
            // The raw attribute value is either a literal family name or '@' followed by the
            // decimal id of a string resource.
            String fontFamilyString = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "fontFamily");
            if (fontFamilyString != null) {
                if (fontFamilyString.startsWith("@")) {
                    try {
                        // A reference is resolved by parsing the id after '@' and loading that
                        // string; if parsing or the lookup fails, the raw '@…' text remains,
                        // matches no name, and type stays -1.
                        fontFamilyString = getResources().getString(Integer.parseInt(fontFamilyString.substring(1)));
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                if (!TextUtils.isEmpty(fontFamilyString)) {
                    // Only exact matches of the three names set type; any other value leaves -1.
                    if (TextUtils.equals(fontFamilyString, AlibabaPuHuiTiB)) {
                        type = ALIBABA_PUHUI_B;
                    } else if (TextUtils.equals(fontFamilyString, AlibabaPuHuiTiH)) {
                        type = ALIBABA_PUHUI_H;
                    } else if (TextUtils.equals(fontFamilyString, IconFont)) {
                        type = ALIBABA_PUHUI_ICON;
                    }
                }

            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setTypeFace(this, type);
    }

    public void setType(final int type) {
        this.type = type;
    }

    @Override
    public void onDetachedFromWindow() {
        // Because the typeface is cleared on detach, onAttachedToWindow reapplies it from the
        // cache on every reattach.
        setTypeface(null);
        super.onDetachedFromWindow();
    }

    public static void setTypeFace(final TextView v, final int type) {
        if (v == null) {
            return;
        }

        // Out-of-range types, including the default -1, leave the view's typeface untouched.
        if (type >= 0 && type < 3) {
            Typeface typeface = sIconfonts[type];
            if (typeface == null) {
                try {
                    if (type == ALIBABA_PUHUI_B) {
                        // Bold has no font file: it fakes bold on the paint and caches null, so
                        // this branch runs on every call and setTypeface(null) then applies the
                        // default typeface.
                        v.getPaint().setFakeBoldText(true);
                    } else if (type == ALIBABA_PUHUI_H) {
                        // Heavy comes from the font Weex has registered under this family name; if
                        // it is not registered, loadFont repeats the lookup and falls back to fake
                        // bold.
                        FontDO fontDO = TypefaceUtil.getFontDO(AlibabaPuHuiTiH);
                        if (fontDO != null && fontDO.getTypeface() != null) {
                            typeface = fontDO.getTypeface();
                        } else {
                            loadFont(v);
                        }

                    } else {
                        // A missing uik_iconfont.ttf asset makes createFromAsset throw, which is
                        // caught below, and the slot stays null.
                        typeface = Typeface.createFromAsset(v.getContext().getAssets(), IconFontFileName);
                    }
                    sIconfonts[type] = typeface;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            v.setTypeface(typeface);
        }

    }

    public static void loadFont(final TextView txtView) {
        // Acts only while the heavy slot is empty; a typeface that is found is cached for later
        // calls.
        if (sIconfonts[IHomeTextView.ALIBABA_PUHUI_H] == null) {
            FontDO fontDO = TypefaceUtil.getFontDO(AlibabaPuHuiTiH);
            if (fontDO != null && fontDO.getTypeface() != null) {
                Typeface typeface = fontDO.getTypeface();
                sIconfonts[IHomeTextView.ALIBABA_PUHUI_H] = typeface;

            } else {
                txtView.getPaint().setFakeBoldText(true);
            }

        }
    }

}
