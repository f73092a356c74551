/*
 * Hosts CustomExpressionManageFragment in a fixed container and forwards activity results, pause
 * and back presses to it. It reports page enter and leave to a tracker taken from ConfigManager,
 * or to an empty tracker when none is configured.
 */
package com.taobao.message.chat.component.expression.oldwangxin.customexpression;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;

import java.util.Map;

public class CustomExpressionManageActivity extends FragmentActivity {

    /**
     * Set in onCreate. It either reuses a fragment the FragmentManager already holds under the
     * container id, as after recreation, or creates and adds a new one. onActivityResult and
     * onPause dereference it without a null check.
     */
    CustomExpressionManageFragment mExpressionManageFragment;
    /**
     * Never null once initUserTrackProvider has run, because of the empty fallback.
     */
    private UserTrackProvider userTrackProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131493012);

        // Must come before onResume, which calls the provider unconditionally; onCreate always
        // precedes onResume.
        initUserTrackProvider();

        FragmentManager fragmentManager = getSupportFragmentManager();
        mExpressionManageFragment = (CustomExpressionManageFragment)
                fragmentManager.findFragmentById(2131362756);
        // Only adds a new fragment when none exists, so recreating the activity does not stack a
        // second copy in the container.
        if (mExpressionManageFragment == null) {
            mExpressionManageFragment = CustomExpressionManageFragment.newInstance();
            ActivityUtils.addFragmentToActivity(fragmentManager,
                    mExpressionManageFragment, 2131362756);
        }

    }

    private void initUserTrackProvider(){
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if (userTrackProvider == null){
            // no-op tracker when none is configured
            userTrackProvider = new UserTrackProvider() {
                @Override
                public void ctrlClick(String channel, String action) {

                }

                @Override
                public void ctrlClick(String label, String actionName, Map<String, String> param) {

                }

                @Override
                public void enterPage(Activity activity, String event) {

                }

                @Override
                public void leavePage(Activity object) {

                }
            };
        }
    }


    @Override
    protected void onResume() {
        // Reports the page as entered on every resume, not only on first creation; each pause
        // reports leaving again.
        userTrackProvider.enterPage(this, "Expression_AddedPage");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result straight to the fragment without calling super.
        mExpressionManageFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        userTrackProvider.leavePage(this);
        // Leaves the page in the tracker, then calls the fragment's onPause before the activity's
        // own.
        mExpressionManageFragment.onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Whenever the fragment exists, it alone decides how back is handled; super is skipped, so
        // the activity finishes only if the fragment makes it.
        if (mExpressionManageFragment != null) {
            mExpressionManageFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
