/*
 * Shows a follow/unfollow button whose label and icon track a shared following flag. createView
 * inflates the layout once and, if the user is logged in, asks FollowManager for the current
 * status; clicks call follow or unfollow depending on the flag. Every result comes back through
 * FavorCallback, tagged "check", "add" or "remove". The callback updates the flag, stores the
 * state through DisplayUtils2, shows a toast and refreshes the view, and the refresh in turn
 * notifies the follow proxy.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.app.AppInfo2;
import com.alibaba.triver.kit.api.PageContext2;
import com.alibaba.triver.kit.api.common.ResultCallback;
import com.alibaba.triver.kit.api.proxy.IFollowProxy;
import com.alibaba.triver.kit.api.utils.DisplayUtils2;
import com.alibaba.triver.kit.api.utils.ResourceUtils;
import com.alibaba.triver.kit.api.widget.action.FollowWidget;
import com.alibaba.triver.kit.impl.FollowManager;
import com.alibaba.triver.utils.CommonUtils;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import app.support.BaseWidgetAction;

public class FavorAction extends BaseWidgetAction implements FollowWidget {
    /**
     * The clickable follow area inside the inflated container; setTheme and setClickListener do
     * nothing until it exists.
     */
    private View rootView;
    private ImageView icon;
    private TextView titleView;
    
    private View container;
    
    private Context context;
    private PageContext2 page;
    /**
     * Starts false and is changed only by successful FavorCallback results; toggleFollow reads it
     * to pick follow or unfollow.
     */
    private boolean following = false;
    
    /**
     * The page comes from the constructor, so it is available before createView runs the status
     * check.
     */
    public FavorAction(PageContext2 page) {
        this.page = page;
    }
    
    @Override
    public View createView(Context context) {
        this.context = context;
        // Inflation, listener wiring and the status check happen only on the first call; later
        // calls return the same container.
        if (container == null) {
            container = View.inflate(context, R.layout.triver_favor_action_view, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
            container.setLayoutParams(layoutParams);
            
            rootView = container.findViewById(R.id.follow_layout);
            icon = (ImageView)rootView.findViewById(R.id.iv_follow_logo);
            titleView = (TextView)rootView.findViewById(R.id.tv_follow_title);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFollow();
                }
            });
            checkFollowStatus();
        }
        return container;
    }
    
    private void toggleFollow() {
        // Each direction records its own click event before calling FollowManager; the activity
        // passed for follow params is null when the context is not an Activity.
        if (!following) {
            DisplayUtils2.trackClick(page, "Attention", Pair.create("miniapp_object_type", "index"));
            Activity activity = null;
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            FollowManager.follow(page.getBridge(),CommonUtils.getFollowParams(activity, page), new FavorCallback("add"));
        } else {
            DisplayUtils2.trackClick(page, "UnAttention", Pair.create("miniapp_object_type", "index"));
            FollowManager.unfollow(page.getBridge(), new FavorCallback("remove"));
        }
    }
    
    void checkFollowStatus() {
        if (null != page) {
            App app = null;
            // The App is resolved only for AppInfo2 bridges; otherwise the login check is made
            // with a null App.
            if (page.getBridge() instanceof AppInfo2) app = ((AppInfo2)page.getBridge()).getApp();
            boolean isLogin = RVProxy.get(RVAccountService.class).isLogin(app);
            if (isLogin && null != page) {
                FollowManager.checkFollow(page.getBridge(), new FavorCallback("check"));
            }
        }
    }
    
    private class FavorCallback implements ResultCallback<Boolean> {
        /**
         * Decides how onSuccess and onFailure treat the result; any other value leaves the flag
         * unchanged but still refreshes the view.
         */
        private String action; // "check" "add" "remove"
        
        private FavorCallback(String action) {
            this.action = action;
        }
        
        @Override
        public void onSuccess(Boolean result) {
            // A null result is ignored entirely: no state change, toast or view refresh.
            if (result == null) {
                return;
            }
            
            if ("check".equals(action)) {
                // Only "check" reads the Boolean; "add" and "remove" set the flag from the action
                // itself, whatever value arrives.
                FavorAction.this.following = result;
            } else if ("add".equals(action)) {
                FavorAction.this.following = true;
                saveFollowState(true);
                // The toast after following depends on a second lookup: a non-null account name
                // gives a longer message naming it, while null or a failed lookup gives the fixed
                // message.
                FollowManager.queryMessageAccountName(page.getBridge(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        if (s != null) {
                            showLongToast("关注成功，您可以在消息中接收" + s + "的推送");
                        } else {
                            showToast("关注成功，您可以在【我的淘宝】-【关注店铺】查看");
                        }
                    }
                    
                    @Override
                    public void onFailure(String s, String s1) {
                        showToast("关注成功，您可以在【我的淘宝】-【关注店铺】查看");
                    }
                });
            } else if ("remove".equals(action)) {
                FavorAction.this.following = false;
                showToast(ResourceUtils.getString(context, R.string.conduit_tb_unfollow_ok));
                saveFollowState(false);
            }
            updateFollowView(FavorAction.this.following);
        }
        
        @Override
        public void onFailure(String code, String msg) {
            if ("add".equals(action)) {
                showToast(ResourceUtils.getString(context, R.string.conduit_tb_follow_failed));
            } else if ("remove".equals(action)) {
                showToast("取消关注异常，请稍后再试");
            }
        }
    }
    
    @Override
    public void setTheme(String theme) {
        if (rootView != null) {
            rootView.setBackgroundResource(isDarkContent(theme) ? R.drawable.triver_shape_gradient_follow_corner_dark : R.drawable.triver_shape_gradient_follow_corner_light);
            icon.setImageResource(isDarkContent(theme) ? R.drawable.triver_icon_follow_light : R.drawable.triver_icon_follow_dark);
            titleView.setTextColor(isDarkContent(theme) ? Color.BLACK : Color.WHITE);
        }
    }
    
    @Override
    public void setFollowState(boolean isFollow) {
        // Changes only the views, not the following flag, and notifies no proxy; it needs
        // createView to have run, since icon and titleView are used unchecked.
        icon.setVisibility(isFollow ? View.GONE : View.VISIBLE);
        titleView.setText(ResourceUtils.getString(context, isFollow ? R.string.triver_followed : R.string.triver_unfollowed));
    }
    
    @Override
    public void setClickListener(View.OnClickListener listener) {
        if (rootView != null) {
            rootView.setOnClickListener(listener);
        }
    }
    
    private void showToast(String message) {
        TBToast toast = TBToast.makeText(context, message);
        Point size = new Point();
        toast.getWindowManager().getDefaultDisplay().getSize(size);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    
    /**
     * Allows up to four lines at a maximum width of 1000 px so the longer message with the account
     * name fits.
     */
    private void showLongToast(String message) {
        TBToast toast = TBToast.makeText(context, message);
        toast.getTextView().setMaxWidth(1000);
        toast.getTextView().setMaxLines(4);
        Point size = new Point();
        toast.getWindowManager().getDefaultDisplay().getSize(size);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    
    /**
     * The views are driven by the following field while the proxy receives the argument; the only
     * caller passes that same field.
     */
    private void updateFollowView(boolean follow) {
        icon.setVisibility(following ? View.GONE : View.VISIBLE);
        titleView.setText(ResourceUtils.getString(context, following ? R.string.triver_followed : R.string.triver_unfollowed));
        notifyFollowProxy(follow);
    }
    
    private void saveFollowState(boolean follow) {
        if (page != null) {
            DisplayUtils2.updateFollowedState(page.getBridge(), follow);
        }
    }
    
    /**
     * A failing proxy is logged and swallowed so it cannot interrupt the view update.
     */
    private void notifyFollowProxy(boolean follow){
        try{
            RVProxy.get(IFollowProxy.class).updateFavorStatus(page.getBridge(), follow);
        }catch (Exception e){
            RVLogger.e("PriFavorAction", "updateFollowProxy: ", e);
        }
    }
}
