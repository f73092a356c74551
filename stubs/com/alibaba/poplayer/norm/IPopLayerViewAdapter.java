// Stand-in for the PopLayer popup SDK: the app's check of a config against its black list.
package com.alibaba.poplayer.norm;

import android.net.Uri;

import com.alibaba.poplayer.trigger.BaseConfigItem;

public interface IPopLayerViewAdapter {

    boolean isHitBlackList(Uri uri, BaseConfigItem item, Object triggerContext);
}
