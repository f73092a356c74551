// Stand-in for the DinamicX card rendering engine: image view factory and loader the host plugs in.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.widget.ImageView;

public interface y {

    ImageView a(Context context);

    void a(ImageView imageView, String url, i.c options);
}
