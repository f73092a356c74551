/*
 * Hosts the expression package management screen. On create it first resolves the analytics
 * provider, then inflates the layout and attaches the management fragment unless the fragment
 * manager already holds one in the container. Back presses are handed to the fragment. Resume and
 * pause report entering and leaving the page through the provider.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgmanage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;

import java.util.Map;

/**
 * Description:表情包管理 -> 排序
 */

public class ExpressionPkgsManagerActivity extends FragmentActivity {
    private ExpressionPkgsManagerFragment expressionPkgsManagerFragment;
    private UserTrackProvider userTrackProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onResume, which calls the provider without a null check.
        initUserTrackProvider(); // 初始化埋点provider
        setContentView(R.layout.activity_expressionpkgs_manager);

        // After recreation the fragment manager restores the fragment into this container, so
        // looking it up first avoids adding a second copy.
        expressionPkgsManagerFragment = (ExpressionPkgsManagerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_expressionpkgs_manager);
        if (expressionPkgsManagerFragment == null) {
            // Create the fragment
            expressionPkgsManagerFragment = ExpressionPkgsManagerFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), expressionPkgsManagerFragment, R.id.fragment_expressionpkgs_manager);
        }
    }

    private void initUserTrackProvider() {
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if (userTrackProvider == null) {
            // No-op fallback when ConfigManager supplies no provider, so the lifecycle calls below
            // can always use the field.
            userTrackProvider = new UserTrackProvider() {
                @Override
                public void ctrlClick(String logKey, String pageName) {

                }

                @Override
                public void ctrlClick(String logKey, String spm, Map<String, String> properties) {

                }

                @Override
                public void enterPage(Activity activity, String pageName) {

                }

                @Override
                public void leavePage(Activity activity) {

                }
            };
        }
    }


    /**
     * super.onBackPressed is not called, so whether and how the screen closes is left entirely to
     * the fragment.
     */
    @Override
    public void onBackPressed() {
        if (expressionPkgsManagerFragment != null) {
            expressionPkgsManagerFragment.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        userTrackProvider.enterPage(this, "Expression_Shop");
    }

    @Override
    protected void onPause() {
        super.onPause();
        userTrackProvider.leavePage(this);
    }
}
