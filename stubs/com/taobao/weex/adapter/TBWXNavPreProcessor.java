// Stand-in for the Weex rendering engine: the nav preprocessor that opens Weex pages; no Weex page container is rebuilt, so URLs pass on unchanged.
package com.taobao.weex.adapter;

import android.content.Intent;

import com.taobao.android.nav.Nav;

public class TBWXNavPreProcessor implements Nav.f {

    @Override
    public boolean beforeNavTo(Intent intent) {
        return true;
    }
}
