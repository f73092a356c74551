// Stand-in for the uikit TBErrorView: an error/empty state panel with icon, title, subtitle and two buttons, its views carrying the app's status_* ids.
package com.taobao.uikit.extend.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.uikit.extend.component.error.Error;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class TBErrorView extends LinearLayout {
    public enum Status {
        STATUS_ERROR, STATUS_EMPTY
    }

    public enum ButtonType {
        BUTTON_LEFT, BUTTON_RIGHT, BUTTON_POSITIVE
    }

    private final TUrlImageView mIcon;
    private final TUrlImageView mExtraIcon;
    private final TextView mTitle;
    private final TextView mSubTitle;
    private final Button mLeftButton;
    private final Button mRightButton;
    private Status mStatus = Status.STATUS_ERROR;
    private Error mError;

    public TBErrorView(Context context) {
        this(context, null);
    }

    public TBErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIcon = new TUrlImageView(context);
        mIcon.setId(id("status_center_image"));
        mExtraIcon = new TUrlImageView(context);
        mExtraIcon.setId(id("status_extra_icon"));
        mTitle = new TextView(context);
        mTitle.setId(id("status_title"));
        mTitle.setGravity(Gravity.CENTER);
        mSubTitle = new TextView(context);
        mSubTitle.setId(id("status_subtitle"));
        mSubTitle.setGravity(Gravity.CENTER);
        mLeftButton = new Button(context);
        mLeftButton.setId(id("status_action_left"));
        mLeftButton.setVisibility(GONE);
        mRightButton = new Button(context);
        mRightButton.setId(id("status_action_right"));
        mRightButton.setVisibility(GONE);
        addView(mIcon);
        addView(mExtraIcon);
        addView(mTitle);
        addView(mSubTitle);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(mLeftButton);
        buttons.addView(mRightButton);
        addView(buttons);
    }

    private int id(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    public void setStatus(Status status) {
        mStatus = status;
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setError(Error error) {
        mError = error;
        if (error != null && !TextUtils.isEmpty(error.errorMsg)) {
            mTitle.setText(error.errorMsg);
        }
    }

    public Error getError() {
        return mError;
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setSubTitle(CharSequence subTitle) {
        mSubTitle.setText(subTitle);
    }

    public void setIcon(int resId) {
        mIcon.setImageResource(resId);
    }

    public void setIconUrl(String url) {
        mIcon.setImageUrl(url);
    }

    public void setButton(ButtonType type, String text, OnClickListener listener) {
        Button button = type == ButtonType.BUTTON_LEFT ? mLeftButton : mRightButton;
        if (type == ButtonType.BUTTON_POSITIVE) {
            // the positive button is the right one, under its own id
            button.setId(id("uik_errorButtonPos"));
        }
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }

    public void setButtonVisibility(ButtonType type, int visibility) {
        (type == ButtonType.BUTTON_LEFT ? mLeftButton : mRightButton).setVisibility(visibility);
    }

    /** Reports an error shown to the buyer: its title, message, the page and the error. */
    public static void doReport(String title, String message, String page, com.taobao.uikit.extend.component.error.Error error) {
        android.util.Log.w("TBErrorView", page + ": " + title + " " + message + " (" + (error == null ? null : error.errorCode) + ")");
    }
}
