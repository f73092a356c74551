/*
 * Base for controllers that ControllerDispatcher drives; the host is kept as a plain Object and
 * every hook is empty, so subclasses override only the hooks they need.
 */
package com.taobao.homeai.foundation.base.AopConroller;

import android.os.Bundle;

public class BaseController {
    public Object activity;

    public BaseController(Object activity) {
        this.activity = activity;
    }

    public void onResume() {

    }

    public void onCreate(Bundle savedInstanceState) {

    }

    public void onVisibilityChanged(boolean visible) {

    }

    public void onPause() {

    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }
}
