/*
 * Renders one tab title as either a centered remote image or a single-line text label, chosen once
 * from the TabItem's type when the view is built. Both constructors store the item, and optionally
 * a text size, before calling init, so the size is already known when init runs. The pager title
 * callbacks onSelected and onDeselected restyle only text tabs, using the color fields set through
 * the setters. onEnter and onLeave do nothing unless the static $ipChange hook is set, and when it
 * is set the hook receives each guarded call instead of its body.
 */
package com.taobao.tphome.mallcategory.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.view.DisplayUtil2;
import com.taobao.homeai.view.widgets.TPImageView;

import app.support.PagerTitleView;

public class MallPageTabItemView extends FrameLayout implements PagerTitleView {
    public static transient volatile IpChange $ipChange;
    private TPImageView imageView;
    private LottieAnimationView lottieView;
    /**
     * Text colors as packed ARGB ints; they stay zero until the setters run and are applied only
     * on the next onSelected or onDeselected, not at once.
     */
    public int mNormalColor;
    public int mSelectedColor;
    /**
     * Text size in sp; init turns values of zero or less into 14.
     */
    public int mTextSize;
    /**
     * Created only for non-image tabs and null for image tabs, which is why the selection
     * callbacks check the type before using it.
     */
    private TextView textView;
    /**
     * Must be non-null, because init reads its type and content straight away.
     */
    private TabItem tabItem;

    @Override
    public void onEnter(int i, int i2, float f, boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onEnter.(IIFZ)V", new Object[]{this, new Integer(i), new Integer(i2), new Float(f), new Boolean(z)});
        }
    }

    @Override
    public void onLeave(int i, int i2, float f, boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onLeave.(IIFZ)V", new Object[]{this, new Integer(i), new Integer(i2), new Float(f), new Boolean(z)});
        }
    }

    public int getSelectedColor() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mSelectedColor : ((Number) ipChange.ipc$dispatch("getSelectedColor.()I", new Object[]{this})).intValue();
    }

    public void setSelectedColor(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mSelectedColor = i;
        } else {
            ipChange.ipc$dispatch("setSelectedColor.(I)V", new Object[]{this, new Integer(i)});
        }
    }

    public int getNormalColor() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mNormalColor : ((Number) ipChange.ipc$dispatch("getNormalColor.()I", new Object[]{this})).intValue();
    }

    public void setNormalColor(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mNormalColor = i;
        } else {
            ipChange.ipc$dispatch("setNormalColor.(I)V", new Object[]{this, new Integer(i)});
        }
    }

    public static Object ipc$super(MallPageTabItemView mallPageTabItemView, String str, Object... objArr) throws InstantReloadException {
        switch (str.hashCode()) {
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/tphome/mallcategory/tablayout/MallPageTabItemView"));
        }
    }

    /**
     * Leaves mTextSize at 0, so init falls back to 14 sp.
     */
    public MallPageTabItemView(Context context, TabItem tabItem) {
        super(context, null);
        this.tabItem = tabItem;
        init(context);
    }

    public MallPageTabItemView(Context context, TabItem tabItem, int i) {
        super(context, null);
        this.tabItem = tabItem;
        this.mTextSize = i;
        init(context);
    }

    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Any type other than IMAGE, not only TEXT, takes the text branch below, while the
            // selection callbacks restyle only TEXT.
            if (TabItem.TYPE.IMAGE == this.tabItem.getType()) {
                this.imageView = new TPImageView(context);
                this.imageView.setImageUrl(this.tabItem.getImageUrl());
                // The image size comes from the item's width and height in dp converted to pixels,
                // and gravity 17 centers the image both ways.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtils2.dpToPx(this.tabItem.getImageWidth()), DisplayUtils2.dpToPx(this.tabItem.getImageHeight()));
                layoutParams.gravity = 17;
                addView(this.imageView, layoutParams);
                return;
            }
            this.textView = new TextView(context);
            this.textView.setGravity(17);
            this.textView.setText(this.tabItem.getText());
            // Example: new MallPageTabItemView(ctx, item), or a size of -1, both end up at 14 sp.
            if (this.mTextSize <= 0) {
                this.mTextSize = 14;
            }
            // Unit 1 is scaled pixels, so the text follows the user's font scale.
            this.textView.setTextSize(1, this.mTextSize);
            int dpToPx = DisplayUtil2.dpToPx(context, 27.0f);
            this.textView.setSingleLine();
            this.textView.setEllipsize(TextUtils.TruncateAt.END);
            // The 27 dp right padding keeps space after the label, and with single-line END
            // ellipsizing long titles are cut short with an ellipsis before that space.
            this.textView.setPadding(0, 0, dpToPx, 0);
            // Wrap-content size with gravity 16, so the label is vertically centered and sits at
            // the start horizontally.
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -2);
            layoutParams2.gravity = 16;
            addView(this.textView, layoutParams2);
            return;
        }
        ipChange.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
    }

    @Override
    public void onSelected(int i, int i2) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onSelected.(II)V", new Object[]{this, new Integer(i), new Integer(i2)});
        } else if (TabItem.TYPE.TEXT == this.tabItem.getType()) {
            this.textView.setTextColor(this.mSelectedColor);
            this.textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public void onDeselected(int i, int i2) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDeselected.(II)V", new Object[]{this, new Integer(i), new Integer(i2)});
        } else if (TabItem.TYPE.TEXT == this.tabItem.getType()) {
            // Restores the normal color and regular weight, undoing onSelected.
            this.textView.setTextColor(this.mNormalColor);
            this.textView.setTypeface(Typeface.DEFAULT);
        }
    }
}
