package com.taobao.tphome.host;

import android.content.Intent;

import com.taobao.android.nav.Nav;

import java.util.ArrayList;
import java.util.List;

/** A Nav preprocessor that records the URL of each page the app opens and stops the navigation there. */
public class NavCapture implements Nav.f {

    public final List<String> opened = new ArrayList<>();

    @Override
    public boolean beforeNavTo(Intent intent) {
        opened.add(intent.getDataString());
        return false;
    }
}
