/*
 * Shows a chat notification card whose texts and two images come from a JSON object. The
 * constructors inflate the card layout once and keep references to its views. setData copies the
 * fields of the parsed Model into those views, and setParent places this view in a container and
 * inserts the card with a fixed height and side margins. Each method defers entirely to $ipChange
 * when that hook is set.
 */
package com.taobao.homeai.biz.notification;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.io.Serializable;

import app.support.CommonUtils2;

public class ChatNotificationView extends FrameLayout {
    public static transient volatile IpChange $ipChange;

    private ViewGroup mContainer;
    private LinearLayout mTipLayout;
    private TextView mBtnView;
    private TextView mMainTipView;
    private TextView mTopTitle;
    private TextView mTopTime;
    private TUrlImageView mIcon;
    private TUrlImageView mTag;

    public ChatNotificationView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ChatNotificationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatNotificationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        // Inflated with a null root, so the XML root's layout parameters are not applied; addView
        // supplies the width, height and margins when the card is attached.
        mTipLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.freeshipping_notification_tip_message, null);
        mMainTipView = (TextView) mTipLayout.findViewById(R.id.fs_notification_message);
        mBtnView = (TextView) mTipLayout.findViewById(R.id.fs_notification_open_btn);

        mTopTitle = (TextView) mTipLayout.findViewById(R.id.fs_notification_title);
        mTopTime = (TextView) mTipLayout.findViewById(R.id.fs_notification_time);
        mIcon = (TUrlImageView) mTipLayout.findViewById(R.id.fs_notification_icon);
        mTag = (TUrlImageView) mTipLayout.findViewById(R.id.fs_notification_tag);
    }

    public boolean setData(JSONObject jsonData) {
        IpChange change = $ipChange;
        if (change != null) {
            return (Boolean) change.ipc$dispatch("setData.(Lcom/alibaba/fastjson/JSONObject;)Z",
                    new Object[]{this, jsonData});
        }
        // fastjson maps JSON keys onto Model's public fields by name, and keys absent from the
        // JSON leave the matching field null.
        Model model = jsonData.toJavaObject(Model.class);
        // A null result makes setData return false without touching any view.
        if (model == null) {
            return false;
        }

        mMainTipView.setText(model.content);
        mBtnView.setText(model.btnTitle);

        mTopTitle.setText(model.title);
        mTopTime.setText(model.time);

        mIcon.setImageUrl(model.icon);

        mTag.setImageUrl(model.tag);
        return true;
    }

    public boolean setParent(FrameLayout container) {
        IpChange change = $ipChange;
        if (change != null) {
            return (Boolean) change.ipc$dispatch("setParent.(Landroid/widget/FrameLayout;)Z",
                    new Object[]{this, container});
        }

        // A view can have only one parent, so it is detached from any previous one before the new
        // container adds it; otherwise addView would throw IllegalStateException.
        if (this.getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(this);
        }

        mContainer = container;
        mContainer.addView(this);

        // Clearing the children first stops a repeated setParent call from adding mTipLayout a
        // second time, which would throw because this view is already its parent.
        this.removeAllViews();
        addView();
        return true;
    }

    private void addView() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("addView.()V", new Object[]{this});
            return;
        }
        // -1 is MATCH_PARENT, so the card fills the width minus 20 dp on each side and is 110 dp
        // tall, with each dp value converted by CommonUtils2.dpToPx.
        LayoutParams params = new LayoutParams(-1, CommonUtils2.dpToPx(getContext(), 110.0F));
        params.leftMargin = CommonUtils2.dpToPx(getContext(), 20.0F);
        params.rightMargin = CommonUtils2.dpToPx(getContext(), 20.0F);
        addView(mTipLayout, params);
    }

    /**
     * Always throws InstantReloadException, naming the requested method, its hash code and this
     * class.
     */
    public static Object ipc$super(ChatNotificationView view, String methodName, Object... args) throws InstantReloadException {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName,
                Integer.valueOf(methodName.hashCode()), "com/taobao/homeai/biz/notification/ChatNotificationView"));
    }

    /**
     * Receives setData's JSON conversion; a field gets a value only when its name matches a JSON
     * key.
     */
    public static class Model implements Serializable {
        public static transient volatile IpChange $ipChange;

        public String icon;
        public String title;
        public String time;
        public String tag;
        public String content;
        public String btnTitle;
        public String action;

        private Model() {}
    }
}
