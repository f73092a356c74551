/*
 * Base callback class whose two onResponse overloads do nothing unless the redirect hook is set;
 * subclasses override them to receive integer event results or string payloads such as
 * captured-frame JSON.
 */
package com.alibaba.acetiny;

import android.support.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class AceTinyEventInterface {
    public static transient volatile IpChange $ipChange;

    public void onResponse(int ret) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResponse.(I)V", new Object[]{this, new Integer(ret)});
        }
    }

    public void onResponse(String data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResponse.(Ljava/lang/String;)V", new Object[]{this, data});
        }
    }
}
