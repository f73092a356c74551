/*
 * A pager tab title that builds one child from its TabItem's type: a looping Lottie view or a
 * network image, each sized in dp from the item, or otherwise a bold single-line text. Only the
 * text variant responds to selection, switching between mSelectedColor and mNormalColor; callers
 * set these colours through the public setters. Enter and leave progress callbacks do nothing. The
 * Lottie branch also starts an asynchronous OkHttp request for the item's Lottie URL.
 */
package com.taobao.tphome.frontpage.component;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.view.widgets.TPImageView;
import com.taobao.tphome.frontpage.model.TabItem;

import java.io.IOException;

import app.support.PagerTitleView;

/**
 * tab指示器
 */

public class FrontPageTabItemView extends FrameLayout implements PagerTitleView {

    /**
     * Fixed at construction. Its type decides which one of imageView, lottieView and textView is
     * created; the other two stay null.
     */
    private TabItem tabItem;

    /**
     * Both colours are 0 until set, and setTextColor treats 0 as fully transparent.
     */
    public int mSelectedColor;
    public int mNormalColor;
    private TPImageView imageView;
    private LottieAnimationView lottieView;
    private TextView textView;

    public FrontPageTabItemView(Context context, TabItem tabItem) {
        super(context, null);
        this.tabItem = tabItem;
        init(context);
    }



    private void init(Context context) {

        // Any type other than LOTTIE or IMAGE, null included, falls through to the text branch.
        if (TabItem.TYPE.LOTTIE == tabItem.getType()) {
            //lottie
            lottieView = new LottieAnimationView(context);
            lottieView.loop(true);
            loadUrl(tabItem.getLottieUrl());
            LayoutParams params = new LayoutParams(DisplayUtils2.dpToPx(tabItem.getImageWidth()), DisplayUtils2.dpToPx(tabItem.getImageHeight()));
            params.gravity = Gravity.CENTER;
            addView(lottieView, params);
        } else if (TabItem.TYPE.IMAGE == tabItem.getType()) {
            //图片
            imageView = new TPImageView(context);
            imageView.setImageUrl(tabItem.getImageUrl());
            LayoutParams params = new LayoutParams(DisplayUtils2.dpToPx(tabItem.getImageWidth()), DisplayUtils2.dpToPx(tabItem.getImageHeight()));
            params.gravity = Gravity.CENTER;
            addView(imageView, params);

        } else {
            //文字
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setText(tabItem.getText());
            // The size is given in dip rather than sp, so it ignores the user's font scale.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            addView(textView);
        }

    }






    @Override
    public void onSelected(int index, int totalCount) {
        // The type check protects textView, which is null for Lottie and image tabs. A type that
        // reached the text branch in init without being TEXT gets no colour change here.
        if (TabItem.TYPE.TEXT == tabItem.getType()) {
            textView.setTextColor(mSelectedColor);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (TabItem.TYPE.TEXT == tabItem.getType()) {
            textView.setTextColor(mNormalColor);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }




    /**
     * Builds a new client on every call. The request runs on OkHttp's background thread, failures
     * are ignored, and on success the body is closed without being read.
     */
    private void loadUrl(String url){
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        com.squareup.okhttp.Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Closing the body releases the connection held by the response.
                response.body().close();
            }
        });
    }
}
