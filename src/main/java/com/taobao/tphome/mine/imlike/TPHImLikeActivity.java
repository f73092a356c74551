/*
 * Builds the fragment that shows a list of feeds. It packs the URL-decoded feedIds query parameter
 * of the launching intent and all intent extras into the fragment's arguments. After creation it
 * switches the status bar to white with dark icons on Android M and later.
 */
package com.taobao.tphome.mine.imlike;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;

import com.taobao.homeai.foundation.base.BaseFragmentActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import me.yokeyword.fragmentation.ISupportFragment;

public class TPHImLikeActivity extends BaseFragmentActivity {
    @Override
    public ISupportFragment createFragment(Intent intent) {
        Bundle args = new Bundle();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                if (uri.getQueryParameter("feedIds") != null) {
                    String param = uri.getQueryParameter("feedIds");
                    try {
                        String decode = URLDecoder.decode(param, "UTF-8");
                        args.putString("feedIds", decode);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Extras are copied after the query value, so an extra also named feedIds replaces the
            // decoded one.
            if (intent.getExtras() != null) {
                args.putAll(intent.getExtras());
            }
        }
        return TPHImLikeMainFragment.newInstance(args);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setStatusBarLightMode();
    }

    private void setStatusBarLightMode() {
        // The light-status-bar flag exists only from API 23, so older versions keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();

            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            // OR-ing keeps any flags already set; the light-status-bar flag draws dark icons so
            // they stay visible on the white bar set below.
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);

            window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        }
    }


}
