/*
 * Hosts a single MacColorSelectFragment, passing the launching Intent's extras to it as arguments
 * under the tag "COLOR_SELECT". Back presses go to the fragment first, and the activity handles
 * them normally only when the fragment does not consume them.
 */
package com.taobao.tao.sku.view.maccolor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Mac 色系SKU
 */
public class MacColorSelectActivity extends FragmentActivity {

    private MacColorSelectFragment colorSelectFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131494152);

        colorSelectFragment = new MacColorSelectFragment();

        Intent intent = getIntent();
        if (intent != null) {
            colorSelectFragment.setArguments(intent.getExtras());
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction t = fragmentManager.beginTransaction();
        // replace removes any fragment already in that container, such as one restored after
        // recreation, and puts in the new instance.
        t.replace(2131363393, colorSelectFragment, "COLOR_SELECT");
        t.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (colorSelectFragment != null && colorSelectFragment.onBackPressed()) {
        } else {
            super.onBackPressed();
        }
    }
}
