/*
 * Supplies app info to wopccore: the global Application, the Activity returned by c.b(), the key
 * from GetAppKeyFromSecurity.getAppKey(0), and the fixed name "AliApp".
 */
package app.support;

import android.app.Activity;
import android.app.Application;

import com.taobao.tao.Globals;
import com.taobao.tao.util.GetAppKeyFromSecurity;

public class WopcContextProvider implements com.taobao.wopccore.service.TopActivityAppInfoService {
    @Override
    public Application a() {
        return Globals.getApplication();
    }

    @Override
    public Activity c() {
        return com.taobao.application.common.c.b();
    }

    @Override
    public String b() {
        return GetAppKeyFromSecurity.getAppKey(0);
    }

    @Override
    public String d() {
        return "AliApp";
    }
}
