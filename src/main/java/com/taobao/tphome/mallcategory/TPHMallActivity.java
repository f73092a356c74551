/*
 * Hosts the mall category fragment as a standalone screen with its own back button. onCreate
 * builds the fragment with a "secondPage" argument set to true and wires the back button. It adds
 * the fragment to the container only on a fresh start. Clicking back runs the normal back
 * handling.
 */
package com.taobao.tphome.mallcategory;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tphome.homepage.fragment.mall.TPHMallFragment;

import me.yokeyword.fragmentation.SupportActivity;

public class TPHMallActivity extends SupportActivity {
    public transient static volatile IpChange $ipChange;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        // The fragment is built on every create, but it is only used when it is actually added
        // below.
        TPHMallFragment cateFragment = new TPHMallFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("secondPage", true);
        cateFragment.setArguments(bundle);

        setupBackButton();
        // On recreation the fragment manager restores the earlier fragment, so adding again here
        // would stack a duplicate in the container.
        if (savedInstanceState == null) {
            // commitAllowingStateLoss lets the commit go through even if the activity state has
            // already been saved, instead of throwing.
            getSupportFragmentManager().beginTransaction().add(R.id.container, cateFragment).commitAllowingStateLoss();
        }
    }

    private void setupBackButton() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
        // The click listener simply hands off to onBackPressed, so the button behaves the same as
        // the system back key.
        findViewById(R.id.top_title_bar_back).setOnClickListener(new View.OnClickListener() {
            public transient static volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                onBackPressed();

            }
        });
    }
}
