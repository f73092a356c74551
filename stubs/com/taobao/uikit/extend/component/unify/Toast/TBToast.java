// Stand-in for the uikit toast: a short platform toast.
package com.taobao.uikit.extend.component.unify.Toast;

import android.content.Context;
import android.widget.Toast;

public class TBToast {
    private final Toast toast;

    private TBToast(Toast toast) {
        this.toast = toast;
    }

    public static TBToast makeText(Context context, CharSequence text) {
        return new TBToast(Toast.makeText(context, text, Toast.LENGTH_SHORT));
    }

    public void show() {
        toast.show();
    }
}
