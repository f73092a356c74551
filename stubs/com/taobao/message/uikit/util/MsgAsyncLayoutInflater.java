// Stand-in for the message UI kit's async inflater: inflates the layout on a later turn of the main thread and hands it to the listener.
package com.taobao.message.uikit.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MsgAsyncLayoutInflater {
    public interface OnInflateFinishedListener {
        void onInflateFinished(View view, int resid, ViewGroup parent);
    }

    private final Context context;

    public MsgAsyncLayoutInflater(Context context) {
        this.context = context;
    }

    public void inflate(final int resid, final ViewGroup parent, final OnInflateFinishedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInflateFinished(LayoutInflater.from(context).inflate(resid, parent, false), resid, parent);
            }
        });
    }
}
