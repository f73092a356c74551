package app.support;

import android.os.Handler;

import java.util.Map;

/**
 * Login contract. login and getLoginInfo take a Handler, and NOTIFY_SUCCESS (1) and NOTIFY_FAIL
 * (0) are the outcome codes it defines.
 */
public interface LoginService {
    /**
     * 登录成功
     */
    public final static int NOTIFY_SUCCESS = 0x01;
    /**
     * 登录失败
     * */
    public final static int NOTIFY_FAIL = 0x00;
    
    void login(Handler h);
    
    Map<String,String> getLoginInfo(Handler h);
    
    long getTimestamp();
}
