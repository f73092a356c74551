/*
 * When a user list is reported as changed, sends an ACTION_RELOAD broadcast through
 * LocalBroadcastManager so in-process listeners can refresh. It then records a custom tracking
 * event under the handler's page name.
 */
package com.taobao.android.cmykit.event;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.taobao.homeai.utils.EventTrackUtils;

/**
 * <ul>
 * <li>检测到用户列表有变化</li>
 * </ul>
 *
 */
public class UserListChangeHandler extends AbstractEventHandler {

    /**
     * 通知刷新的广播Action
     */
    public static final String ACTION_RELOAD = "com.taobao.android.cmykit.event.ACTION_RELOAD";

    @Override
    public void handleEvent(View view, String eventName, Object eventData, Object params, Object arg) {
        //send local broadcast
        Context ctx = view.getContext();
        // The Intent carries only the action, so receivers learn that the list changed but not
        // what changed. The view must not be null, since the context comes from it.
        Intent intent = new Intent(ACTION_RELOAD);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
        //UT事件上报
        EventTrackUtils.trackCustomEvent(pageName, "UserList.Change", null);
    }

    @Override
    public boolean shouldTrackClick() {
        // Opts this handler into generic click tracking, in addition to the custom event above.
        return true;
    }
}
