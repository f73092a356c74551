package app.support;

import android.content.Context;

import com.taobao.homeai.AppContext2;
import com.taobao.login4android.session.SessionManager;

/**
 * Screen helpers of the detail kit; the context they measure with is the application's.
 */
public class DisplayUtils3 {

    public static Context getContext() {
        return AppContext2.getApplication();
    }

    /** The account's session: its user id is null while nobody is signed in. */
    public static SessionManager getAccount() {
        return SessionManager.getInstance(getContext());
    }
}
