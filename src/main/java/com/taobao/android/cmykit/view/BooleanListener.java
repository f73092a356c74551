/*
 * Single-method callback that receives one boolean whenever an implementer reports a change.
 */
package com.taobao.android.cmykit.view;

public interface BooleanListener {
    public void onChanged(boolean isFollow);
}
