// Stand-in for the user SDK's account/password login page (com.ali.user.mobile.login.ui.AliUserLoginFragment): account and password fields and a login button that signs the local account in.
package com.ali.user.mobile.login.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.login.presenter.UserLoginPresenter;

public class AliUserLoginFragment extends BaseLoginFragment {

    public EditText mAccountET;
    public EditText mPasswordET;
    public Button mLoginBtn;
    public TextView mRegTV;
    public UserLoginPresenter mUserLoginPresenter;

    @Override
    protected String getLayoutName() {
        return "aliuser_fragment_user_login";
    }

    @Override
    public String getPageName() {
        return "Page_Login1";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserLoginPresenter = new UserLoginPresenter(loginParamFromArguments());
    }

    @Override
    public void initViews(View view) {
        mAccountET = find(view, "aliuser_login_account_et");
        mPasswordET = find(view, "aliuser_login_password_et");
        mLoginBtn = find(view, "aliuser_login_login_btn");
        mRegTV = find(view, "aliuser_reg_tv");
        View switchView = find(view, "aliuser_login_switch_smslogin");
        if (switchView != null) {
            switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUserLoginActivity != null) {
                        mUserLoginActivity.gotoMobileLoginFragment(null);
                    }
                }
            });
        }
    }

    @Override
    public void initMode() {
        if (mLoginBtn != null) {
            mLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String account = mAccountET.getText().toString().trim();
                    String password = mPasswordET.getText().toString();
                    if (!mUserLoginPresenter.login(account, password)) {
                        Toast.makeText(getContext(), "账号或密码错误", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
