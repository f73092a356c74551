/*
 * A single tab title that builds its content from a DecorationTabItem when it is constructed,
 * choosing by the item's type: a looping Lottie view, a remote image, an inflated icon-plus-label
 * layout, or a bold single-line label. The navigator's selection callbacks then recolor the label
 * between mNormalColor and mSelectedColor and, for icon tabs, switch between the default and
 * selected icon URLs. Both colors have to be set before the first onSelected or onDeselected call,
 * because until then they hold 0.
 */
package com.taobao.tphome.decoration.component;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.view.widgets.TPImageView;

import java.io.IOException;

import app.support.PagerTitleView;

/**
 * Implementing PagerTitleView lets the navigator drive this view through onSelected, onDeselected,
 * onEnter and onLeave, but only the first two change what is shown.
 */
public class DecorationTabItemView extends FrameLayout implements PagerTitleView {
    /**
     * Static hook checked at the top of this class's methods: while it is null each method runs
     * its own body, otherwise the call and its arguments go to ipc$dispatch under a method key
     * string and the body is skipped.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Which views exist depends on the type: textView only for icon and text-like tabs, imageView
     * for image and icon tabs, lottieView only for Lottie tabs, so the selection methods touch
     * only the views their type created.
     */
    private TextView textView;
    private TPImageView imageView;
    private LottieAnimationView lottieView;
    private DecorationTabItem tabItem;
    /**
     * An int field defaults to 0, which as an ARGB color is fully transparent, so a label stays
     * invisible until setNormalColor or setSelectedColor runs.
     */
    public int mNormalColor;
    public int mSelectedColor;

    public DecorationTabItemView(Context context, DecorationTabItem tabItem) {
        super(context, null);
        // tabItem is assigned before init because init reads the item's type, URLs, text and
        // sizes.
        this.tabItem = tabItem;
        init(context);
    }

    private void init(Context context) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
        } else {
            LayoutParams lp;
            // The types are compared in order, and any type that is not LOTTIE, IMAGE or ICON
            // falls through to the plain text label.
            if (DecorationTabItem.TYPE.LOTTIE == tabItem.getType()) {
                lottieView = new LottieAnimationView(context);
                // The animation repeats, and the view is sized from the item's width and height
                // and centered inside the tab.
                lottieView.loop(true);
                loadUrl(tabItem.getLottieUrl());
                lp = new LayoutParams(DisplayUtils2.dpToPx(tabItem.getImageWidth()), DisplayUtils2.dpToPx(tabItem
                        .getImageHeight()));
                lp.gravity = Gravity.CENTER;
                this.addView(lottieView, lp);
            } else if (DecorationTabItem.TYPE.IMAGE == tabItem.getType()) {
                this.imageView = new TPImageView(context);
                this.imageView.setImageUrl(tabItem.getImageUrl());
                lp = new LayoutParams(DisplayUtils2.dpToPx(tabItem.getImageWidth()), DisplayUtils2.dpToPx(tabItem
                        .getImageHeight()));
                lp.gravity = Gravity.CENTER;
                this.addView(this.imageView, lp);
            } else if (DecorationTabItem.TYPE.ICON == tabItem.getType()) {
                // With a null parent the inflated root's own layout params are dropped, so the
                // fixed 52 by 65 dp params below set its size; the layout must contain item_text
                // and item_img, or the setText and setImageUrl calls that follow fail on null.
                View contentView = LayoutInflater.from(context).inflate(2131493490, null);
                this.textView = (TextView) contentView.findViewById(R.id.item_text);
                this.imageView = (TPImageView) contentView.findViewById(R.id.item_img);
                this.textView.setText(tabItem.getText());
                // Icon tabs start on the default icon, and onSelected swaps in the selected one.
                this.imageView.setImageUrl(tabItem.getDefaultIcon());
                lp = new LayoutParams(DisplayUtils2.dpToPx(52.0F), DisplayUtils2.dpToPx(65.0F));
                this.addView(contentView, lp);
            } else {
                this.textView = new TextView(context);
                this.textView.setGravity(Gravity.CENTER);
                this.textView.setText(tabItem.getText());
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the label is 16 dp and does not follow
                // the user's font-scale setting.
                this.textView.setTextSize(1, 16.0F);
                // Long labels stay on one line and are cut at the end with an ellipsis instead of
                // wrapping.
                this.textView.setSingleLine();
                this.textView.setEllipsize(TextUtils.TruncateAt.END);
                this.textView.setTypeface(Typeface.DEFAULT_BOLD);
                // Added without params, so FrameLayout's default fills the tab, and the center
                // gravity set above keeps the text in the middle.
                this.addView(this.textView);
            }

        }
    }

    /**
     * Only TEXT and ICON tabs change on selection: LOTTIE and IMAGE tabs look the same either way,
     * and an item of any other type gets a label here but is never recolored; index and totalCount
     * are not used.
     */
    public void onSelected(int index, int totalCount) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onSelected.(II)V", new Object[]{this, new Integer(index), new Integer(totalCount)});
        } else if (DecorationTabItem.TYPE.TEXT == tabItem.getType()) {
            this.textView.setTextColor(mSelectedColor);
        } else if (DecorationTabItem.TYPE.ICON == tabItem.getType()) {
            this.textView.setTextColor(mSelectedColor);
            // onDeselected restores getDefaultIcon, so the two methods keep icon tabs showing
            // exactly one of the two URLs.
            this.imageView.setImageUrl(tabItem.getSelectedIcon());
        }

    }

    public void onDeselected(int index, int totalCount) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onDeselected.(II)V", new Object[]{this, new Integer(index), new Integer(totalCount)});
        } else if (DecorationTabItem.TYPE.TEXT == tabItem.getType()) {
            this.textView.setTextColor(mNormalColor);
        } else if (DecorationTabItem.TYPE.ICON == tabItem.getType()) {
            this.textView.setTextColor(mNormalColor);
            this.imageView.setImageUrl(tabItem.getDefaultIcon());
        }

    }

    /**
     * With no hook installed, onEnter and onLeave do nothing, so a tab's look switches all at once
     * on selection and does not blend with swipe progress.
     */
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onEnter.(IIFZ)V", new Object[]{this, new Integer(index), new Integer(totalCount), new Float(enterPercent), new Boolean(leftToRight)});
        }

    }

    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onLeave.(IIFZ)V", new Object[]{this, new Integer(index), new Integer(totalCount), new Float(leavePercent), new Boolean(leftToRight)});
        }

    }

    public int getSelectedColor() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? ((Number) change.ipc$dispatch("getSelectedColor.()I", new Object[]{this})).intValue() : this.mSelectedColor;
    }

    /**
     * Has to be called before the tab is first selected; the adapter does this right after
     * constructing the view.
     */
    public void setSelectedColor(int selectedColor) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setSelectedColor.(I)V", new Object[]{this, new Integer(selectedColor)});
        } else {
            this.mSelectedColor = selectedColor;
        }

    }

    public int getNormalColor() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? ((Number) change.ipc$dispatch("getNormalColor.()I", new Object[]{this})).intValue() : this.mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setNormalColor.(I)V", new Object[]{this, new Integer(normalColor)});
        } else {
            this.mNormalColor = normalColor;
        }

    }

    /**
     * Sends an asynchronous GET through a new OkHttpClient, and the callbacks run on OkHttp's
     * threads, not the UI thread; a null or malformed URL makes Request.Builder throw inside init.
     */
    private void loadUrl(String url) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("loadUrl.(Ljava/lang/String;)V", new Object[]{this, url});
        } else {
            Request request = (new Request.Builder()).url(url).build();
            (new OkHttpClient()).newCall(request).enqueue(new Callback() {
                // A failed request is ignored, so the tab is still added with no error shown.
                public void onFailure(Request failedRequest, IOException e) {
                }

                public void onResponse(Response response) throws IOException {
                    // The body is closed without being read, which frees the response's
                    // connection.
                    response.body().close();
                }
            });
        }

    }

    // Hot-patch hook for super calls; this class has none to forward.
    public static Object ipc$super(DecorationTabItemView view, String methodKey, Object... args) throws InstantReloadException {
        methodKey.hashCode();
        // There is no key to match, so every call ends here with an InstantReloadException that
        // names the key and its hash.
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodKey,
                Integer.valueOf(methodKey.hashCode()), "com/taobao/tphome/decoration/component/DecorationTabItemView"));
    }

}
