// Stand-in for the mini-app engine's (Ariver) account service: whether the user is signed in, from the login stand-in.
package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.app.api.App;
import com.taobao.login4android.Login;

public class RVAccountService {

    public boolean isLogin(App app) {
        return Login.checkSessionValid();
    }
}
