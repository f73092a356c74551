/*
 * Bridges login broadcasts to callbacks. The constructor registers one receiver, and
 * setLoginCallbacks calls loginWithDefaults(true) and stores a success and a cancel Runnable. The
 * receiver then runs whichever Runnable matches the broadcast action. Either Runnable may be null,
 * in which case that outcome only resets the fields.
 */
package com.taobao.android.cmykit.liquid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.homeai.beans.impl.LoginHelper;

public class LoginStateReceiver {

    public Runnable onLoginSuccess;
    public Runnable onLoginCancel;

    public LoginStateReceiver() {
        LoginHelper.getInstance().registerLoginReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that isCurrentProcessIntent rejects are dropped before any callback
                // field is read.
                if(!LoginHelper.getInstance().isCurrentProcessIntent(intent)) {
                    return;
                }
                if("NOTIFY_LOGOUT".equals(intent.getAction())) {

                } else if ("NOTIFY_LOGIN_SUCCESS".equals(intent.getAction())) {
                    if(onLoginSuccess != null)
                        onLoginSuccess.run();
                    // Both fields are cleared after either outcome, so a later broadcast runs
                    // nothing until setLoginCallbacks is called again.
                    onLoginSuccess = null;
                    onLoginCancel = null;
                } else if("NOTIFY_LOGIN_CANCEL".equals(intent.getAction())) {
                    if(onLoginCancel != null)
                        onLoginCancel.run();
                    onLoginSuccess = null;
                    onLoginCancel = null;
                }
            }
        });
    }

    public void setLoginCallbacks(Runnable onLoginSuccess, Runnable onLoginCancel) {
        LoginHelper.getInstance().loginWithDefaults(true);
        this.onLoginSuccess = onLoginSuccess;
        this.onLoginCancel = onLoginCancel;
    }



}
