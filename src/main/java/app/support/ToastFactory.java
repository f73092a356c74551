/*
 * Creates toasts from the application context, so callers need no Context of their own; the toast
 * is returned without being shown.
 */
package app.support;

import android.widget.Toast;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.AppContext2;

public class ToastFactory {

    public transient static volatile IpChange $ipChange;

    public static Toast makeToast(String content, int duration) {
        return Toast.makeText(AppContext2.getApplication().getApplicationContext(), content, duration);
    }
}
