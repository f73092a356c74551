package com.taobao.appbundle;

import com.google.android.play.core.splitinstall.SplitInstallManager;

/**
 * The app's one split install manager, which the split download screens share.
 */
public class SplitInstallHelper {
    private static final SplitInstallHelper INSTANCE = new SplitInstallHelper();

    private final SplitInstallManager splitInstallManager = new SplitInstallManager();

    public static SplitInstallHelper getInstance() {
        return INSTANCE;
    }

    public SplitInstallManager getSplitInstallManager() {
        return splitInstallManager;
    }
}
