/*
 * Shows a camera-based AR placement screen for one item next to a SKU selection panel. On create
 * it reads itemId and title from the launching intent and checks camera permission. Only after
 * permission is granted does it add the AR fragment and then the SKU fragment. If permission is
 * denied, a settings button opens the app's system settings page, and any returning activity
 * result asks for the permission again. The AR fragment calls onSkuClicked to show the panel, and
 * a choice in the panel hides it and sends the chosen SKU to the AR fragment.
 */
package com.taobao.tphome.item_detail.ar;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.permission.PermissionRequester;
import com.taobao.tphome.sku.HASkuFragment;

import app.support.JsonCallback;

public class AR2DActivity extends AppCompatActivity implements AR2DFragment.SkuClickCallback {

    private String itemId;
    private String title;
    private View settingsButton;
    private HASkuFragment skuFragment;
    private AR2DFragment arFragment;
    /**
     * Makes initArContent add the fragments at most once per activity instance, even if both the
     * direct check and a later grant reach it.
     */
    private boolean initialized = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar2d);
        settingsButton = findViewById(R.id.setting);
        itemId = getIntent().getStringExtra("itemId");
        title = getIntent().getStringExtra("title");
        checkCameraPermission();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * When permission is already granted, content is built at once; otherwise the request's
     * callbacks decide what happens.
     */
    private void checkCameraPermission() {
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            initArContent();
        }

    }

    private void initArContent() {
        if (!initialized) {
            addArFragment();
            addSkuFragment();
            // Hides the settings button, which an earlier denial may have made visible.
            settingsButton.setVisibility(View.GONE);
            initialized = true;
        }

    }

    private void requestCameraPermission() {
        //请求
        PermissionRequester.request(this, new String[]{Manifest.permission.CAMERA}).setMessage("AR摆放功能需要您开启摄像头权限")
                .onDenied(new Runnable() {
                    @Override
                    public void run() {
                        /*
                         * 用户拒绝了权限，显示前往设置的按钮
                         * */
                        settingsButton.setVisibility(View.VISIBLE);
                        settingsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openAppSettings();
                            }
                        });
                    }
                })
                .onGranted(new Runnable() {
                    @Override
                    public void run() {
                        /*
                         * 用户允许权限
                         * */
                        initArContent();
                    }
                })
                .start();
    }

    private void openAppSettings() {
        Intent appInfoIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appInfoIntent.setData(Uri.fromParts("package", getPackageName(), null));
        // Request code 999 is not checked when the result arrives; any result triggers a new
        // permission request.
        startActivityForResult(appInfoIntent, 999);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Asks again on every result, so coming back from settings with the camera enabled goes
        // through onGranted to initArContent, and a repeated denial shows the settings button
        // again.
        requestCameraPermission();
    }

    private void addArFragment() {
        // A fragment restored with the activity is kept; it only needs this activity's callback
        // again.
        AR2DFragment restored = (AR2DFragment) getSupportFragmentManager().findFragmentById(R.id.ar_fragment_container);
        arFragment = restored != null ? restored : new AR2DFragment();
        // The arguments are rebuilt from the current intent values whether the fragment is new or
        // restored.
        Bundle bundle = new Bundle();
        bundle.putString("itemId", itemId);
        bundle.putString("title", title);
        arFragment.setArguments(bundle);
        arFragment.setCallback(this);
        if (restored == null) {
            // commitAllowingStateLoss does not throw if the activity state has already been saved,
            // for example when this runs from a permission callback.
            getSupportFragmentManager().beginTransaction().add(R.id.ar_fragment_container, arFragment).commitAllowingStateLoss();
        }
    }


    private void addSkuFragment() {
        // As with the AR fragment, a restored panel is kept and gets its listener again.
        HASkuFragment restored = (HASkuFragment) getSupportFragmentManager().findFragmentById(R.id.ar_sku_panel_container);
        skuFragment = restored != null ? restored : new HASkuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("itemId", itemId);
        bundle.putString("liquidName", "");
        bundle.putString("mscode", "");
        bundle.putFloat("init_panel_height", 300);
        bundle.putBoolean("inset_parent", true);
        skuFragment.setArguments(bundle);
        skuFragment.setSkuEventListener(new JsonCallback() {
            @Override
            public void onResult(JSONObject params) {
                //hide sku fragment
                getSupportFragmentManager().beginTransaction().hide(skuFragment).commitAllowingStateLoss();
                if (params == null) {
                    return;
                }
                // Falls back to part_match_skuId when skuId is missing or empty; for example,
                // {"skuId":"","part_match_skuId":"42"} gives 42, and when both are empty nothing
                // changes.
                String skuId = params.getString("skuId");
                if (TextUtils.isEmpty(skuId)) {
                    skuId = params.getString("part_match_skuId");
                }
                if (TextUtils.isEmpty(skuId)) {
                    return;
                }
                changeSku(itemId, skuId);
            }
        });
        if (restored == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.ar_sku_panel_container, skuFragment).commitAllowingStateLoss();
        }
    }

    private void changeSku(String itemId, String skuId) {
        // arFragment is set in addArFragment, which runs before addSkuFragment, so it is already
        // set by the time the panel's listener can call this.
        arFragment.changeSKU(itemId, skuId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSkuClicked() {
        // skuFragment stays null until permission is granted, so a click that comes earlier is
        // ignored.
        if (skuFragment != null) {
            getSupportFragmentManager().beginTransaction().show(skuFragment).commitAllowingStateLoss();
        }
    }
}
