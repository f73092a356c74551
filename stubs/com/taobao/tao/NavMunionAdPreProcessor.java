// Stand-in for the ad SDK's click-tracking Nav preprocessor (com.taobao.tao.NavMunionAdPreProcessor): there is no ad click tracking here, so URLs pass on unchanged.
package com.taobao.tao;

import android.content.Intent;

import com.taobao.android.nav.Nav;

public class NavMunionAdPreProcessor implements Nav.f {

    @Override
    public boolean beforeNavTo(Intent intent) {
        return true;
    }
}
