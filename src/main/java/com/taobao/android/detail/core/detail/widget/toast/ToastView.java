/*
 * A RelativeLayout with a fixed background and padding that inflates an icon-font text view and a
 * message text view into itself. showTip and showError set the message and choose one of two icon
 * strings for the icon view.
 */
package com.taobao.android.detail.core.detail.widget.toast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.detail.core.detail.kit.view.widget.base.uikit.TIconFontTextView;

import app.support.DisplayUtils;

/**
 * 自定义Toast的View
 *
 */

public class ToastView extends RelativeLayout {


    private TIconFontTextView mIcon;
    private TextView mText;

    public ToastView(Context context) {
        super(context);
        init(context);
    }

    public ToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here. Despite its name, the parameter is the Context used for
     * inflation.
     */
    private void init(Context text) {
        setBackgroundResource(2131231745);
        // Padding is 15 dp on the left and right, 6 dp on top and 9 dp at the bottom, converted to
        // pixels through DisplayUtils.
        setPadding(DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(6), DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(9));

        // Inflating with this as the root attaches the children to this layout, so the returned
        // view is this layout itself.
        View contentView = View.inflate(text, 2131494501, this);
        mIcon = (TIconFontTextView) contentView.findViewById(2131363055);
        mText = (TextView) contentView.findViewById(2131363056);
    }

    public void showTip(String text) {

        mText.setText(text);
        mIcon.setText(2131757983);
    }

    public void showError(String text) {
        mText.setText(text);
        mIcon.setText(2131757989);
    }
}
