// Stand-in for the app revision switches: a switch is on when Orange's revision_switch group says "true".
package com.taobao.android.revisionswitch;

import com.taobao.orange.OrangeConfig;

public class TBRevisionSwitchManager {
    private static final TBRevisionSwitchManager INSTANCE = new TBRevisionSwitchManager();

    public static TBRevisionSwitchManager getInstance() {
        return INSTANCE;
    }

    public boolean getRevisionSwitchValue(String key) {
        return "true".equals(OrangeConfig.getInstance().getConfig("revision_switch", key, "false"));
    }
}
