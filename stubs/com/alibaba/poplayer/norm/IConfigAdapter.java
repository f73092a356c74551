// Stand-in for the PopLayer popup SDK: the adapter that feeds it configuration.
package com.alibaba.poplayer.norm;

import android.content.Context;

import com.alibaba.poplayer.PopLayer;

public interface IConfigAdapter {

    String getConfigItemByKey(Context context, String key);

    void addConfigObserver(Context context, PopLayer popLayer);

    void initializeConfigContainer(Context context, PopLayer popLayer);
}
