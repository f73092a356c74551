// Stand-in for the container SDK's hybrid Nav preprocessor (com.taobao.tao.NavHyBridPreProcessor): the hybrid container is not rebuilt, so URLs pass on unchanged.
package com.taobao.tao;

import android.content.Intent;

import com.taobao.android.nav.Nav;

public class NavHyBridPreProcessor implements Nav.f {

    @Override
    public boolean beforeNavTo(Intent intent) {
        return true;
    }
}
