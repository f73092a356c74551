/*
 * Activity for finding designers: the base activity asks createFragment for its content, which
 * builds the list fragment from the launching intent so that the intent's extras become the
 * fragment's arguments.
 */
package com.taobao.tphome.tphome_decoration;

import android.content.Intent;
import android.os.Bundle;

import com.taobao.homeai.foundation.base.BaseFragmentActivity;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 描述: 找设计师
 */
public class TPHDesignerShopListActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public ISupportFragment createFragment(Intent intent) {
        return TPHDesignerShopListFragment.newInstance(intent);
    }
}
