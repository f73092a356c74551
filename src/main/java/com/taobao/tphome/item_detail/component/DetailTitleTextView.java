/*
 * Text view that shows a title cut to fit the view's width, with no ellipsis added. Because the
 * cut needs a width, setOriginText either trims at once when the view is already laid out or parks
 * the text in mOriginText until onSizeChanged supplies a width. It then clears the parked text so
 * later resizes don't trim it again. Methods go to ipc$dispatch when the static $ipChange hook is
 * set.
 */
package com.taobao.tphome.item_detail.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class DetailTitleTextView extends AppCompatTextView {
    public static transient volatile IpChange $ipChange;
    /**
     * Full text waiting for a width; null once it has been trimmed and shown.
     */
    private String mOriginText;

            public DetailTitleTextView(Context context) {
        super(context);
    }

            public DetailTitleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

            public DetailTitleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

            public void setOriginText(CharSequence text) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Empty or null text needs no width, so it is shown at once.
            if (TextUtils.isEmpty(text)) {
                setText(text);
                return;
            }
            this.mOriginText = text.toString();
            // A width of 0 means the view is not laid out yet, so the text waits for
            // onSizeChanged.
            if (getWidth() > 0) {
                setText(getSubText(this.mOriginText, (float) getWidth()));
                this.mOriginText = null;
            }
        } else {
            ipChange.ipc$dispatch("setOriginText.(Ljava/lang/CharSequence;)V", new Object[]{this, text});
        }
    }

    @Override // android.widget.TextView, android.view.View
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Trims with the new width w and clears the pending text, so only the first size
            // change after setOriginText trims it.
            if (!TextUtils.isEmpty(this.mOriginText)) {
                setText(getSubText(this.mOriginText, (float) w));
                this.mOriginText = null;
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onSizeChanged.(IIII)V", new Object[]{this, new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)});
    }

    private String getSubText(String text, float showWidth) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getSubText.(Ljava/lang/String;F)Ljava/lang/String;", new Object[]{this, text, new Float(showWidth)});
        } else if (TextUtils.isEmpty(text)) {
            return text;
        } else {
            // Estimates how many characters fit from the average glyph width, then drops one
            // character at a time until the measured width fits. Example: 20 characters measuring
            // 200px average 10px each, so a 150px view cuts to 15 characters, then drops more
            // while the text is wider than 150px. If the estimate is at least the text length, the
            // whole text is kept.
            int lengthToMeasure = (int) (showWidth / (getPaint().measureText(text) / ((float) text.length())));
            String subText = text;
            if (lengthToMeasure < text.length()) {
                subText = text.substring(0, lengthToMeasure);
                while (getPaint().measureText(subText) > showWidth) {
                    subText = subText.substring(0, subText.length() - 1);
                }
            }
            return subText;
        }
    }

    public static Object ipc$super(DetailTitleTextView detailTitleTextView, String str, Object... objArr) throws InstantReloadException {
        // Only onSizeChanged has a super$ wrapper; any other hash throws.
        if (str.hashCode() != 1389530587) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/tphome/item_detail/component/DetailTitleTextView"));
        }
        detailTitleTextView.super$onSizeChanged(((Number) objArr[0]).intValue(), ((Number) objArr[1]).intValue(), ((Number) objArr[2]).intValue(), ((Number) objArr[3]).intValue());
        return null;
    }

    private void super$onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
