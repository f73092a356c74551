// Stand-in for the mini-app engine (Triver kit, a host this build has not): the page's kit, with the values it was
// opened with. No engine runs here, so nothing implements it; the title bar actions call these members on it.
package com.alibaba.triver.kit.api;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

public interface JsBridge {

    Bundle getParams();

    /** Sends the named event with its data (may be null) to the page's script. */
    void sendEvent(String event, JSONObject data);

    String getAppLogo();

    String getAppName();

    String getAppId();

    /** The values the mini-app was started with. */
    Bundle getStartParams();

    /** The data of the type the engine keeps for the app (its package model, menu config), or null. */
    <T> T getModel(Class<T> type);

    /** The address of the page on top. */
    String getPageUrl();

    /** Opens the page of the URL within the mini-app. */
    void openPage(String url, Bundle options);

    /** Goes to the app's home page. */
    void goHome();

    String getSubBizType();

    /** The kind of frame the page runs in (the engine's names). */
    String getFrameType();

    String getAppVersion();

    String getBizType();

    String getTemplateId();

    /** Whether the app is a web mini-app (WML). */
    boolean isWml();

    /** Goes back a page. */
    void goBack();

    /** Opens the app's home page. */
    void backToHome();
}
