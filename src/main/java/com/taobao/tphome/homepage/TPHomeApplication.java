package com.taobao.tphome.homepage;

import android.app.Application;

public class TPHomeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
