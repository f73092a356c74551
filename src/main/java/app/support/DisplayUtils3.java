package app.support;

import android.content.Context;

import com.taobao.homeai.AppContext2;

/**
 * Screen helpers of the detail kit; the context they measure with is the application's.
 */
public class DisplayUtils3 {

    public static Context getContext() {
        return AppContext2.getApplication();
    }
}
