/*
 * Navigation and messaging contract. The with* methods return a Navigator2 so calls can be
 * chained, while setMessage, showMessage and requestPermission return nothing.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface Navigator2 {
    Navigator2 withContext(Context context);

    Navigator2 withMessageRes(int msgId);

    void setMessage(String msg);

    Navigator2 withTitleRes(int titleId);

    Navigator2 withFragment(Fragment fragment);

    void showMessage(Context context, String msg);

    Navigator2 withArguments(Bundle args);

    void requestPermission(Activity activity, String permission, int requestCode);
}
