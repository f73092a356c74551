// Stand-in for the media SDK's adapter registry: the config adapter the player reads its switches from.
package com.taobao.media;

import app.support.ConfigProvider;

public class MediaAdapteManager {
    public static ConfigProvider mConfigAdapter = new MediaConfigAdapter();
}
