// Stand-in for the mini-app engine (Ariver, a host this build has not): where a bridge call comes from.
package com.alibaba.ariver.engine.api.bridge.model;

import android.app.Activity;

public interface ApiContext {

    String getAppId();

    Activity getActivity();

    /** The application's context. */
    android.content.Context getAppContext();

    /** The plug-in of the mini-app the call comes from, or null. */
    String getPluginId();
}
