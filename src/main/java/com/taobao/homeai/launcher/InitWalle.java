/*
 * Holds only the $ipChange hook and a TAG the constructor sets to "InitWalle", with no other
 * behavior.
 */
package com.taobao.homeai.launcher;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class InitWalle implements Serializable {
    public static transient volatile IpChange $ipChange;
    private final String TAG;

    public InitWalle() {
        this.TAG = "InitWalle";
    }
}
