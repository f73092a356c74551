// Stand-in for the detail SDK's share adapter protocol, which the host app supplies.
package com.taobao.android.detail.datasdk.protocol.adapter.core;

import android.app.Activity;
import android.content.Context;

import com.taobao.android.detail.datasdk.protocol.model.share.ShareModel;

import java.util.HashMap;

public interface IShareAdapter {
    void shareItem(Activity activity, ShareModel shareModel, HashMap<String, String> trackParams);

    void copyToClipBoard(Context context, String text, String token);
}
