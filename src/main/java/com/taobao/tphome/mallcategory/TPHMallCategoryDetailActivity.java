/*
 * Hosts a MallCategoryDetailFragment, passing it as string arguments every query parameter of the
 * launching intent's URI whose name and value are both non-empty. On API 23 and up, the status bar
 * is made transparent with dark icons.
 */
package com.taobao.tphome.mallcategory;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import java.util.Set;

import me.yokeyword.fragmentation.SupportActivity;

public class TPHMallCategoryDetailActivity extends SupportActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tphome_mallcategory_activity_detail);
        setStatusBarStyle(getWindow());
        MallCategoryDetailFragment fragment = new MallCategoryDetailFragment();
        Bundle params = new Bundle();
        if (getIntent()!=null&&getIntent().getData()!=null&&getIntent().getData().getQueryParameterNames()!=null){
            Set<String> paramsNames = getIntent().getData().getQueryParameterNames();
            for (String paramsName : paramsNames) {
                if (!TextUtils.isEmpty(paramsName)){
                    String value = getIntent().getData().getQueryParameter(paramsName);
                    if (!TextUtils.isEmpty(value)) {
                        params.putString(paramsName, value);
                    }
                }
            }
        }
        fragment.setArguments(params);
        // On recreation the fragment manager restores the earlier fragment, so adding one only on
        // a fresh start avoids a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.detail_container_layout,fragment).commitAllowingStateLoss();
        }
    }

    public void setStatusBarStyle(Window window) {
        // The light status-bar flag needs API 23. Existing flags are kept by OR-ing, and
        // layout-fullscreen lets content draw under the transparent bar.
        if (Build.VERSION.SDK_INT >= 23) {
            int option = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(option);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
