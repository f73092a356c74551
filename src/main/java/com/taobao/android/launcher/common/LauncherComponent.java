/*
 * Lists the lifecycle callbacks LauncherDispatcher forwards: onAppAttach then onLaunch as creation
 * starts, and onLogin after both a login and a cookie refresh.
 */
package com.taobao.android.launcher.common;

import android.app.Activity;
import android.content.Context;

/**
 * The lifecycle events a scheduler turns into launch stages.
 */
public interface LauncherComponent {

    void onLaunch();

    void onAppAttach(Context context);

    void onAppCreated(Context context);

    void onFirstActivityCreated(Activity activity);

    void onSchemaWaked(Activity activity);

    void onForeground(Activity activity);

    void onBackground(Activity activity);

    void onBootFinished();

    void onColdLogin();

    void onLogin();

    void onLogout();
}
