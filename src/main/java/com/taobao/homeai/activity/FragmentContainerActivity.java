/*
 * Hosts one fragment chosen by a URI in the intent's "target" extra. createFragment parses that
 * URI, can turn off the transition animation, and gives Router a copy of the intent carrying the
 * URI as its data. A long press of volume-down opens the debug page in debug builds.
 */
package com.taobao.homeai.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.foundation.base.BaseFragmentActivity;
import com.taobao.router.core.Router;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 直接加载Fragment的容器Activity
 */

public class FragmentContainerActivity extends BaseFragmentActivity {

    @Override
    public ISupportFragment createFragment(Intent intent) {
        String target = intent.getStringExtra("target");
        if (TextUtils.isEmpty(target)) {
            // A missing or empty target means no fragment is built.
            return null;
        }
        Uri uri = Uri.parse(target);
        // A target such as "…?disableDefaultAnim=true" makes the transition use no animation.
        boolean disableDefaultAnim = uri.getBooleanQueryParameter("disableDefaultAnim", false);
        if (disableDefaultAnim) {
            overridePendingTransition(0, 0);
        }
        // A clone gets the URI as its data, so the caller's intent keeps its own data.
        Intent in = (Intent) intent.clone();
        in.setData(uri);
        return Router.createFragmentFromIntent(this, in);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isFinishing()) {
            return true;
        }
        // 调试模式下长按音量下键打开调试页
        if (event.getRepeatCount() > 0 && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (AppConfig.isDebug) {
                try {
                    Nav.from(this).toUri("test://debug");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
