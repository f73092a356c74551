/*
 * Builds a swipeable notification popup from a fastjson payload. Callers give it the payload
 * through setData, may add a listener through setClickListener, and then call build. The payload's
 * type picks one of three layouts: a default card filled from label, icon, time, title and desc, a
 * prompt to turn on notifications, or a chat notification view. build returns null when the type
 * matches none of them or when the chosen view cannot be set up. Each popup it returns gets one
 * click handler, which runs the stored listener, goes to the payload's action unless that is a
 * system push settings link, and then dismisses the popup.
 */
package com.taobao.homeai.biz.notification;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.pop.PopConfig;
import com.taobao.homeai.pop.PopLayer2;

import app.support.PlainPopContent;
import app.support.PopContentBuilder;
import app.support.SwipePopup;

public class NotificationPopBuilder {

    /**
     * When a patch object is installed here, each public method hands its call and arguments to it
     * and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    public static final String NOTIFY_OPEN_HINT_SINGLE = "notifySingle";//提示开启通知-单行
    public static final String NOTIFY_OPEN_HINT_DOUBLE = "notifyDouble";//提示开启通知-双行
    public static final String DEFAULT_NOTIFY = "default";//默认通知
    public static final String SYSTEM_PUSH_SETTING_ACTION = "ihome://m.ihome.com/systemPushSetting";//开启推送权限ihome链接
    public static final String TPH_SYSTEM_PUSH_SETTING_ACTION = "tphome://m.tphome.com/systemPushSetting";//开启推送权限tphome链接

    /**
     * Read when the popup is clicked, not when it is built; for the notification prompt with a
     * settings action, build replaces it with a settings opener.
     */
    private View.OnClickListener clickListener;
    private JSONObject data;
    private Context context;
    /**
     * Must be non-null before build, because a switch on a null string throws.
     */
    private String type;

    public NotificationPopBuilder(Context context) {
        this.context = context;
    }

    public NotificationPopBuilder setClickListener(View.OnClickListener clickListener) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (NotificationPopBuilder) change.ipc$dispatch("a.(Landroid/view/View$OnClickListener;)Lcom/taobao/homeai/biz/notification/a;", new Object[]{this, clickListener});
        }

        this.clickListener = clickListener;
        return this;
    }

    public NotificationPopBuilder setData(JSONObject data, String type) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (NotificationPopBuilder) change.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;)Lcom/taobao/homeai/biz/notification/a;", new Object[]{this, data, type});
        }

        // data must be non-null, because its dataType field is read on the next line.
        this.data = data;
        this.type = this.data.getString("dataType");
        // The payload's dataType wins over the argument, so dataType "notifySingle" with argument
        // "default" gives "notifySingle"; a missing or empty dataType falls back to the argument.
        if(TextUtils.isEmpty(this.type)) {
            this.type = type;
        }

        return this;
    }

    public SwipePopup build() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (SwipePopup) change.ipc$dispatch("a.()Ltb/dbf;", new Object[]{this});
        }

        SwipePopup swipePopup = null;
        switch (type){
            case DEFAULT_NOTIFY:{
                //默认通知样式
                PopContentBuilder builder = new PopContentBuilder(context);
                // Absent keys become null, except label, which falls back to the configured
                // default label, and maxWidth and maxHeight, which fall back to -1.
                builder.setTitle(this.data.get("label") == null ? PopConfig.getInstance().defaultLabel : this.data.getString("label"))
                        .setImageUrl(this.data.get("icon") == null ? null : this.data.getString("icon"))
                        .setSubtitle(this.data.get("time") == null ? null : this.data.getString("time"))
                        .setMessage(this.data.get("title") == null ? null : this.data.getString("title"))
                        .setFooter(this.data.get("desc") == null ? null : this.data.getString("desc"))
                        .setWidth(this.data.get("maxWidth") == null ? -1 : this.data.getInteger("maxWidth"))
                        .setHeight(this.data.get("maxHeight") == null ? -1 : this.data.getInteger("maxHeight"));
                swipePopup = new SwipePopup(context, builder);
                break;
            }

            case NOTIFY_OPEN_HINT_SINGLE:
            case NOTIFY_OPEN_HINT_DOUBLE: {
                //提示开启通知
                final NotificationTipView tipView = new NotificationTipView(context);
                FrameLayout frameLayout = new FrameLayout(context);

                // getIntValue gives 0 when marginTop is absent.
                int marginTop = this.data.getIntValue("marginTop");

                //是否打开系统设置
                if(TPH_SYSTEM_PUSH_SETTING_ACTION.equals(this.data.getString("action"))
                        || SYSTEM_PUSH_SETTING_ACTION.equals(this.data.getString("action"))) {
                    // If the tip cannot be attached, build stops and returns null, so no popup or
                    // click handler is created.
                    if(!tipView.setNotificationTip(frameLayout, marginTop)) {
                        return null;
                    }

                    // Overwrites any listener the caller set, so the click opens the system
                    // notification settings; the click handler later skips navigation for these
                    // links.
                    setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipView.openNotificationSetting();
                        }
                    });
                } else {
                    tipView.setParent(frameLayout, marginTop);
                }

                // Each text is applied only when it is present and non-empty; otherwise the view
                // keeps its own text.
                if(this.data != null) {
                    String mainTitle = this.data.getString("mainTitle");
                    if(!TextUtils.isEmpty(mainTitle)) {
                        tipView.setMainTipText(mainTitle);
                    }
                    String subTitle = this.data.getString("subTitle");
                    if(!TextUtils.isEmpty(subTitle)) {
                        tipView.setTipText(subTitle);
                    }
                    String btnTitle = this.data.getString("btnTitle");
                    if(!TextUtils.isEmpty(btnTitle)) {
                        tipView.setBtnText(btnTitle);
                    }
                }

                PlainPopContent pop = new PlainPopContent(frameLayout);
                swipePopup = new SwipePopup(context, pop);
                break;
            }
            case "bcLocalPush": {
                ChatNotificationView chatView = new ChatNotificationView(context);
                FrameLayout frameLayout = new FrameLayout(context);
                // The popup is built only when the view accepts the payload; otherwise swipePopup
                // stays null and build returns null.
                if(chatView.setData(data)) {
                    chatView.setParent(frameLayout);
                    PlainPopContent pop = new PlainPopContent(frameLayout);
                    swipePopup = new SwipePopup(context, pop);
                }
                break;
            }
            // Unknown types also leave swipePopup null.
            default:
        }

        if (swipePopup != null) {
            //点击弹层: 回调监听, 跳转action, 关闭弹层
            swipePopup.setOnPopClickListener(new PopLayer2.OnPopClickListener() {
                @Override
                public void onPopClick(@NonNull PopLayer2 popLayer, @NonNull View view) {
                    // The listener runs first, before navigation and dismissal.
                    if (clickListener != null) {
                        clickListener.onClick(view);
                    }
                    // The action is read from data at click time. The ihome and tphome settings
                    // links are excluded from navigation here.
                    if (!TextUtils.isEmpty(data.getString("action"))
                            && !SYSTEM_PUSH_SETTING_ACTION.equals(data.getString("action"))
                            && !TPH_SYSTEM_PUSH_SETTING_ACTION.equals(data.getString("action"))) {
                        Nav.from(context).toUri(data.getString("action"));
                    }
                    // The popup is dismissed on every click, whether or not a listener ran or
                    // navigation took place.
                    popLayer.dismiss();
                }
            });
        }

        return swipePopup;
    }

}
