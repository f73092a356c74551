/*
 * Receives the result of a single sign-on attempt and turns it into a login through
 * SsoLoginHelper, closing itself when the attempt ends. onCreate first registers a local broadcast
 * receiver for the login success, failure, network-error and cancel actions, then routes the
 * launch intent. An Alipay authorization callback comes back through the IAlipayAuthEventHandler
 * methods, and any other result comes back through onSuccess and onFail. onActivityResult handles
 * a login page returning, either resuming the login or finishing. LoginHelper's loginInProgress
 * flag is set before an SSO-result login starts and cleared in onFail, and onDestroy unregisters
 * the receiver.
 */
package com.taobao.homeai.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AlipayInfo;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.model.LoginParam;
import com.alipay.auth.mobile.api.IAlipayAuthEventHandler;
import com.taobao.android.sso.v2.launch.ILoginListener;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.android.SsoLoginHelper;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.login4android.Login;

public class AlipaySSOResultActivity extends Activity implements IAlipayAuthEventHandler, ILoginListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each listed action ends the activity. Success refreshes cookies before finishing.
        // Failure and network error show the same failure toast, and both cancel actions show a
        // cancel toast.
        loginResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("AlipaySSOResultActivity1", "onReceive：" + intent.getAction());
                if ("com.ali.user.sdk.login.SUCCESS".equals(intent.getAction())) {
                    Login.refreshCookies();
                    //支付宝单点登录成功跳回原页面
                    AlipaySSOResultActivity.this.finish();
                } else if ("com.ali.user.sdk.login.FAIL".equals(intent.getAction())) {
                    Toast.makeText(AppContext2.getApplication(), "登录失败", Toast.LENGTH_SHORT).show();
                    AlipaySSOResultActivity.this.finish();
                } else if ("com.ali.user.sdk.login.NETWORK_ERROR".equals(intent.getAction())) {
                    Toast.makeText(AppContext2.getApplication(), "登录失败", Toast.LENGTH_SHORT).show();
                    AlipaySSOResultActivity.this.finish();
                } else if ("com.ali.user.sdk.webview.cancel".equals(intent.getAction())
                        || "com.ali.user.sdk.login.CANCEL".equals(intent.getAction())) {
                    Toast.makeText(AppContext2.getApplication(), "取消登录", Toast.LENGTH_SHORT).show();
                    AlipaySSOResultActivity.this.finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ali.user.sdk.login.SUCCESS");
        filter.addAction("com.ali.user.sdk.login.FAIL");
        filter.addAction("com.ali.user.sdk.login.NETWORK_ERROR");
        filter.addAction("com.ali.user.sdk.login.CANCEL");
        filter.addAction("com.ali.user.sdk.webview.cancel");
        // Registered before the launch intent is routed below, so broadcasts from the login that
        // routing starts can reach the receiver.
        LocalBroadcastManager.getInstance(AppContext2.getApplication()).registerReceiver(loginResultReceiver, filter);
        // An Alipay auth callback is handed over with this activity as the auth event handler. Any
        // other intent is handled with this activity as the login listener, so the outcome arrives
        // in onSuccess or onFail.
        if (SsoLogin.isAlipayAuthCallBack(getIntent())) {
            SsoLogin.handleAlipaySSOIntent(getIntent(), this);
        } else {
            SsoLogin.handleResultIntent(this, getIntent());
        }
    }




    @Override
    public void onResume() {
        super.onResume();
    }

    private BroadcastReceiver loginResultReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁注册的本地broadcast
        if (null != loginResultReceiver) {
            // Unregisters from the same shared local broadcast instance so the receiver cannot
            // finish a destroyed activity.
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(loginResultReceiver);
        }
    }

    @Override
    public void alipayAuthSuccess(String authCode) {
        // Logs in with the Alipay auth code and the DES key from the data provider. Unlike the
        // cancel and failure callbacks, this does not finish the activity.
        SsoLoginHelper.loginWithAuthCode(this,authCode,DataProviderFactory.getDataProvider().getAlipaySsoDesKey());
    }

    @Override
    public void alipayAuthDidCancel() {
        finish();
    }

    @Override
    public void alipayAuthFailure() {
        Toast.makeText(getApplicationContext(), "支付宝授权失败", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("AlipaySSOResultActivity1", "onActivityResult");
        // Only request code 257 with result 258, 259 or RESULT_CANCELED is handled; any other pair
        // leaves the activity open. For example, 258 with no data finishes, while 258 with a
        // LoginParam whose externParams map "_ap_action" to "continueLogin" restarts SSO instead.
        if(requestCode == 257 && (resultCode ==258||resultCode== Activity.RESULT_CANCELED||resultCode==259)){
            //登录页返回后，除需继续登录外都关闭当前页面
            if (data!=null) {
                LoginParam param = (LoginParam) data.getSerializableExtra("loginParam");
                //判断是否需要继续登录
                if(param!=null && param.externParams!=null && "continueLogin".equals(param.externParams.get("_ap_action"))){
                    //重新进行SSO登录
                    SsoLoginHelper.continueLogin(this,param);
                    // Returning skips finish(), keeping the activity alive while the continued
                    // login runs.
                    return ;
                }
            }
            finish();

        }
    }



    @Override
    public void onSuccess(Intent intent) {
        Log.e("AlipaySSOResultActivity1", "onSuccess");
        Bundle bundle = intent.getExtras();
        // Each getter reads the data provider or info singleton when it is called rather than
        // capturing values now. getAtlas returns "daily" only for the TEST and TEST_2 environments
        // and an empty string otherwise. getServerTime returns the four-character text "null", not
        // a null reference.
        final ISsoRemoteParam pro = new ISsoRemoteParam() {
            @Override
            public String getTtid() {
                return DataProviderFactory.getDataProvider().getTTID();
            }

            @Override
            public String getImei() {
                return DataProviderFactory.getDataProvider().getImei();
            }

            @Override
            public String getImsi() {
                return DataProviderFactory.getDataProvider().getImsi();
            }

            @Override
            public String getDeviceId() {
                return DataProviderFactory.getDataProvider().getDeviceId();
            }

            @Override
            public String getAppKey() {
                return DataProviderFactory.getDataProvider().getAppkey();
            }

            @Override
            public String getApdid() {
                return AlipayInfo.getInstance().getApdid();
            }

            @Override
            public String getUmidToken() {
                return AppInfo.getInstance().getUmidToken();
            }

            @Override
            public String getAtlas() {
                AppPackageInfo.Env env = AppPackageInfo.getEnv();
                if (env == AppPackageInfo.Env.TEST||
                        env== AppPackageInfo.Env.TEST_2) {
                    return "daily";
                } else {
                    return "";
                }
            }

            @Override
            public String getServerTime() {
                return "null";
            }
        };

        // Marked as in progress before the SSO-result login starts. onFail clears it again.
        LoginHelper.getInstance().loginInProgress = true;
        SsoLoginHelper.loginWithSsoResult(this,bundle,pro);
    }

    @Override
    public void onFail(SSOException exception) {
        // Cleared before finishing so the flag does not stay set after a failed SSO attempt.
        LoginHelper.getInstance().loginInProgress = false;
        Log.e("AlipaySSOResultActivity1", "onFail："+exception.getCode()+exception.getMsg());
        finish();
    }
}
