// Stand-in for the login SDK's token callback (com.taobao.login4android.login.InternalTokenCallback).
package com.taobao.login4android.login;

public interface InternalTokenCallback {

    void onSucess(String token);

    void onFail(String errorId, String errorMsg);
}
