package com.taobao.taopai.business.util;

import android.content.Context;
import android.view.View;

/** Makes a view for a host page (the trimmer's loading overlay). Written from its caller. */
public interface ViewProvider {

    View createView(Context context);
}
