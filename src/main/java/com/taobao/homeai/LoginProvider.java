package com.taobao.homeai;

import com.ali.user.mobile.app.dataprovider.DataProvider;

/**
 * The app's data provider for the login SDK. Login.init fills in the context, app key and version.
 */
public class LoginProvider extends DataProvider {
}
