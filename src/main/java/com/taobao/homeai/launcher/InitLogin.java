/*
 * init calls LoginHelper.getInstance().init() and nothing else, unless $ipChange holds an
 * IpChange, in which case the call goes to ipc$dispatch instead.
 */
package com.taobao.homeai.launcher;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.beans.impl.LoginHelper;

import java.io.Serializable;
import java.util.HashMap;

public class InitLogin implements Serializable {
    public static transient volatile IpChange $ipChange;

    public void init(Application application, HashMap<String, Object> env) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("init.(Landroid/app/Application;Ljava/util/HashMap;)V", new Object[]{this, application, env});
            return;
        }
        LoginHelper.getInstance().init();
    }
}
