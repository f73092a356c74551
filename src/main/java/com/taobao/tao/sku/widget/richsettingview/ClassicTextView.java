/*
 * Builds a key/value row on top of RichSettingsView: a left content text takes two thirds of the
 * screen width less 10dp on each side, and a right tip text takes the remaining third, both 48dp
 * high. The base class measures both children in onMeasure and hands placement to childLayout
 * here, which centres them vertically. The inherited right arrow is hidden. hideTipRight can later
 * collapse the tip and widen the content to the full row.
 */
package com.taobao.tao.sku.widget.richsettingview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 左右文本显示控件，废弃
 */
@Deprecated
public class ClassicTextView extends RichSettingsView {
    /**
     * Left "key" text, placed 10dp from the left edge; its measured height sets the vertical
     * position of both texts.
     */
    private TextView contentText;
    /**
     * Right "value" text, right-aligned against mHorizontalPadding.
     */
    private TextView rightTipText;
    /**
     * @param context
     * @param style   文字样式，-1 表示使用默认样式
     */
    public ClassicTextView(Context context, int style, String content) {
        super(context, null, 2131821232);
        contentText = new TextView(context);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        // Color.rgb forces full alpha. The plain literal 0x333333 has alpha 0 and would be
        // transparent.
        contentText.setTextColor(Color.rgb(Color.red(0x333333), Color.green(0x333333), Color.blue(0x333333)));
        contentText.setMaxLines(2);


        rightTipText = new TextView(context);
        rightTipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        rightTipText.setTextColor(Color.rgb(Color.red(0x333333), Color.green(0x333333), Color.blue(0x333333)));
        rightTipText.setMaxLines(2);
        //指定了样式时，覆盖上面的默认配置
        if (style != -1) {
            contentText.setTextAppearance(context, style);
            rightTipText.setTextAppearance(context, style);
        }

        //屏幕宽度的2/3
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(((mScreenWidth - (int) (10 * mScreenDensity * 2)) / 3) << 1, (int) (48 * mScreenDensity));
        contentText.setEllipsize(TruncateAt.valueOf("END"));
        contentText.setText(content);
        contentText.setGravity(Gravity.CENTER_VERTICAL);
        addView(contentText, params);

        //屏幕宽度的1/3
        params = new ViewGroup.LayoutParams((mScreenWidth - (int) (10 * mScreenDensity * 2)) / 3, (int) (48 * mScreenDensity));
        rightTipText.setEllipsize(TruncateAt.valueOf("END"));
        rightTipText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        addView(rightTipText, params);
        // A plain key/value row does not show the base class's expand arrow.
        setArrowRightVisibility(INVISIBLE);

    }

    public void hideTipRight() {
        rightTipText.setVisibility(GONE);
        // The content text now spans the screen width less 10dp on each side, with wrapped height.
        // The base onMeasure picks this up through measureChild after requestLayout.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mScreenWidth - (int) (10 * mScreenDensity * 2), ViewGroup.LayoutParams.WRAP_CONTENT);
        contentText.setEllipsize(TruncateAt.valueOf("END"));
        contentText.setText(contentText.getText());
        contentText.setLayoutParams(params);
        requestLayout();
    }

    @Override
    public void childLayout(int l, int t, int r, int b) {
        int paddingLeft = (int) (10 * mScreenDensity);
        // Top offset that centres the content text vertically. For a 144px row and a 60px text it
        // gives (144 - 0 - 60) / 2 = 42.
        int ct = ((b - t) - contentText.getMeasuredHeight()) / 2;
        contentText.layout(paddingLeft, ct, contentText.getMeasuredWidth() + paddingLeft, ct + contentText.getMeasuredHeight());
        // r - l is this view's width, so the tip ends mHorizontalPadding from the right edge. It
        // uses the content text's top and height.
        rightTipText.layout(r - l - mHorizontalPadding - rightTipText.getMeasuredWidth(), ct, r - l - mHorizontalPadding, ct + contentText.getMeasuredHeight());
    }

    public TextView getTextView() {
        return contentText;
    }

    public TextView getRightTipView() {
        return rightTipText;
    }

    @Override
    public int getWishedHeight() {
        // Base onMeasure resolves this against the height spec, and the base onLayout centres the
        // arrow within it.
        return (int) (48 * mScreenDensity);
    }

}
