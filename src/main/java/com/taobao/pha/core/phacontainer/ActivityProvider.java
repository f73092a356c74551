/*
 * Lets a component hand out the Activity it is tied to.
 */
package com.taobao.pha.core.phacontainer;

import android.app.Activity;

public interface ActivityProvider {
    /**
     * 返回关联的Activity
     */
    Activity getActivity();
}
