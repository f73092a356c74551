/*
 * Opens the decoration service list screen by handing the launching intent to the fragment
 * factory, which reads its "type" query parameter.
 */
package com.taobao.tphome.tphome_decoration;

import android.content.Intent;

import com.taobao.homeai.foundation.base.BaseFragmentActivity;

import me.yokeyword.fragmentation.ISupportFragment;

/**********************************************************************************************************************
 * TPHDecorationServicePageActivity
 * <p>装修服务列表页
 **********************************************************************************************************************/
public class TPHDecorationServicePageActivity extends BaseFragmentActivity {
    @Override
    public ISupportFragment createFragment(Intent intent) {
        // The intent must carry a data URI; newInstance calls getData() on it without a null
        // check.
        return TPHDecorationServicePageFragment.newInstance(intent);
    }
}
