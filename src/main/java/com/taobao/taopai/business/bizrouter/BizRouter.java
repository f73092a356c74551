/*
 * Contract for the router that the Taopai activities share. In the shown code, BizRouterManager
 * builds one implementation and hands it the launching intent through handleIntent. attach binds
 * every activity that asks for it, and getCallback receives forwarded activity results. isEntrance
 * decides which activity's destruction releases the router, and isIdle lets the manager treat it
 * as released.
 */
package com.taobao.taopai.business.bizrouter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 业务路由
 */

public interface BizRouter {

    /**
     * 绑定关系
     *
     * @param host
     */
    void attach(Activity host);


    void onNewIntent(Intent intent);

    String resolvePath(Activity host, String path);


    ActivityResultListener getCallback();

    /**
     * BaseControllerActivity releases the router only when this returns true for the activity
     * being destroyed.
     */
    boolean isEntrance(Activity activity);

    boolean canOpen(Bundle data);

    boolean canOpenWithTag(Bundle data, String tag);

    boolean canClose();


    void open(String command, Bundle data);


    void openWithTag(String command, Bundle data, String tag);

    void openForResult(String command, Bundle data, int requestCode);

    void openForResultWithTag(String command, Bundle data, int requestCode, String tag);

    void openForResults(String command, Bundle data, int[] requestCodes);

    void handleIntent(Intent intent);


    void startFragment(Fragment fragment, String command, Bundle data, int requestCode);

    void startFragmentWithTag(Fragment fragment, String command, Bundle data, int requestCode, String tag);

    boolean isIdle();

    boolean isAlive();

    /**
     * True once an interceptor took over a step of the flow: the pages then leave their results
     * to it.
     */
    boolean isIntercepted();

    /**
     * 释放资源
     */
    void release();

}
