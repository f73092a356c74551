package app.support;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taobao.android.nav.Nav;

/**
 * The taopai pages' navigator over the app's Nav: withContext starts a request, the with* calls
 * fill it in, and setMessage opens the url.
 */
public class DefaultNavigator implements Navigator2 {
    private final Nav nav;

    public DefaultNavigator() {
        this(null);
    }

    private DefaultNavigator(Nav nav) {
        this.nav = nav;
    }

    @Override
    public Navigator2 withContext(Context context) {
        return new DefaultNavigator(Nav.from(context));
    }

    /** the request code the page is opened for */
    @Override
    public Navigator2 withMessageRes(int msgId) {
        nav.forResult(msgId);
        return this;
    }

    /** opens the url */
    @Override
    public void setMessage(String msg) {
        nav.toUri(msg);
    }

    /** an intent flag for the page */
    @Override
    public Navigator2 withTitleRes(int titleId) {
        nav.withFlags(titleId);
        return this;
    }

    @Override
    public Navigator2 withFragment(Fragment fragment) {
        nav.withFragment(fragment);
        return this;
    }

    /** opens the url from the context */
    @Override
    public void showMessage(Context context, String msg) {
        Nav.from(context).toUri(msg);
    }

    /** the extras the page is opened with */
    @Override
    public Navigator2 withArguments(Bundle args) {
        nav.withExtras(args);
        return this;
    }

    /** opens the url from the activity for the request code */
    @Override
    public void requestPermission(Activity activity, String permission, int requestCode) {
        Nav.from(activity).forResult(requestCode).toUri(permission);
    }
}
