// Stand-in for the user SDK's mobile/SMS login page (com.ali.user.mobile.login.ui.AliUserMobileLoginFragment): mobile and code fields; the login button is enabled once both are filled and signs the local account in.
package com.ali.user.mobile.login.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.login.presenter.UserMobileLoginPresenter;

public class AliUserMobileLoginFragment extends BaseLoginFragment {

    public EditText mMobileET;
    public TextView mMobileTV;
    public EditText mSMSCodeET;
    public Button mLoginBtn;
    public View mLoginBtnShadow;
    public TextView mRegTV;
    public boolean isHistoryMode = false;
    public UserMobileLoginPresenter mMobileLoginPresenter;

    @Override
    protected String getLayoutName() {
        return "aliuser_fragment_mobile_login";
    }

    @Override
    public String getPageName() {
        return "Page_Login5";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMobileLoginPresenter = new UserMobileLoginPresenter(loginParamFromArguments());
    }

    public RegProtocolDialog getRegProtocolDialog() {
        return new RegProtocolDialog();
    }

    @Override
    public void initViews(View view) {
        mMobileET = find(view, "aliuser_login_mobile_et");
        mMobileTV = find(view, "aliuser_login_mobile_tv");
        mSMSCodeET = find(view, "aliuser_login_sms_code_et");
        mLoginBtn = find(view, "aliuser_login_login_btn");
        mLoginBtnShadow = find(view, "aliuser_login_login_btn_shadow");
        mRegTV = find(view, "aliuser_reg_tv");
        View switchView = find(view, "aliuser_login_switch_pwdlogin");
        if (switchView != null) {
            switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUserLoginActivity != null) {
                        mUserLoginActivity.gotoPwdLoginFragment(null);
                    }
                }
            });
        }
        View protocol = find(view, "aliuser_reg_protocol_tv");
        if (protocol != null) {
            protocol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getRegProtocolDialog().show(getFragmentManager(), "RegProtocolDialog");
                }
            });
        }
    }

    public void checkSignInable(EditText et) {
        String mobile = isHistoryMode ? mMobileTV.getText().toString() : mMobileET.getText().toString();
        String code = mSMSCodeET.getText().toString();
        mLoginBtn.setEnabled(!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(code));
    }

    @Override
    public void initMode() {
        for (final EditText et : new EditText[]{mMobileET, mSMSCodeET}) {
            if (et == null) {
                continue;
            }
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    checkSignInable(et);
                }
            });
        }
        checkSignInable(mMobileET);
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = isHistoryMode ? mMobileTV.getText().toString() : mMobileET.getText().toString();
                if (!mMobileLoginPresenter.login(mobile.trim(), mSMSCodeET.getText().toString().trim())) {
                    Toast.makeText(getContext(), "手机号或验证码错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
