// Stand-in for the user SDK's SMS-login presenter (com.ali.user.mobile.login.presenter.UserMobileLoginPresenter): signs the mobile number in with its SMS code through the Login facade.
package com.ali.user.mobile.login.presenter;

import com.ali.user.mobile.model.LoginParam;
import com.taobao.login4android.Login;

public class UserMobileLoginPresenter {

    private LoginParam loginParam;

    public UserMobileLoginPresenter(LoginParam loginParam) {
        this.loginParam = loginParam == null ? new LoginParam() : loginParam;
    }

    public LoginParam getLoginParam() {
        return loginParam;
    }

    public boolean login(String mobile, String smsCode) {
        loginParam.loginAccount = mobile;
        return Login.loginWithSmsCode(mobile, smsCode);
    }
}
