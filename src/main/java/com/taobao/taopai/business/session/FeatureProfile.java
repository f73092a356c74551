package com.taobao.taopai.business.session;

import app.support.BooleanOption;

/**
 * The engine options in force for a session.
 */
public interface FeatureProfile {
    boolean isEnabled(BooleanOption option);

    /**
     * The fallback stands in for the option's default.
     */
    boolean isEnabled(BooleanOption option, boolean fallback);
}
