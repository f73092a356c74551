package app.support;

import android.app.Activity;
import android.content.Context;

import com.taobao.login4android.Login;

/**
 * The order page needs a session: signed out, it asks for the sign-in and closes.
 */
public class PurchaseInterceptor {

    public static boolean intercept(Context context) {
        if (Login.checkSessionValid()) {
            return false;
        }
        Login.login(true, null);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        return true;
    }
}
