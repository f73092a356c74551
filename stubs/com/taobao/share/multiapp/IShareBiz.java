// Stand-in for the share SDK's host adapter (com.taobao.share.multiapp.IShareBiz): what the app hands the share SDK.
package com.taobao.share.multiapp;

import app.support.IShareAppEnv;
import app.support.IShareChannel;
import app.support.IShareFriendsProvider;
import app.support.IShareLogin;
import app.support.IShareWeexSdk;

public interface IShareBiz {

    IShareAppEnv getAppEnv();

    IShareChannel getShareChannel();

    IShareLogin getLogin();

    IShareWeexSdk getShareWeexSdk();

    IShareFriendsProvider getFriendsProvider();
}
