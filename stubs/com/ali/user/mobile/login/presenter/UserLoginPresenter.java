// Stand-in for the user SDK's password-login presenter (com.ali.user.mobile.login.presenter.UserLoginPresenter): signs the typed account in through the Login facade.
package com.ali.user.mobile.login.presenter;

import com.ali.user.mobile.model.LoginParam;
import com.taobao.login4android.Login;

public class UserLoginPresenter {

    private LoginParam loginParam;

    public UserLoginPresenter(LoginParam loginParam) {
        this.loginParam = loginParam == null ? new LoginParam() : loginParam;
    }

    public LoginParam getLoginParam() {
        return loginParam;
    }

    public boolean login(String account, String password) {
        loginParam.loginAccount = account;
        loginParam.loginPassword = password;
        return Login.loginWithPassword(account, password);
    }
}
