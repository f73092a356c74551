package com.taobao.taopai.business.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.tphome.R;

/**
 * The progress overlay that the publish form shows while it merges, uploads and publishes in place.
 */
public class MupHelper {

    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.taopai_share_mup, null);
    }
}
