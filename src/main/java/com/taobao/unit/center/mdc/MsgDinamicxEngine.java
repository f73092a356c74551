package com.taobao.unit.center.mdc;

import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.ac;

/**
 * The DinamicX engines of message cards, each made afresh for the templates it is to download.
 */
public class MsgDinamicxEngine {
    public static final String BIZ_TYPE = "message";

    public static ac createNewEngine() {
        return new ac(new DXEngineConfig(BIZ_TYPE));
    }
}
