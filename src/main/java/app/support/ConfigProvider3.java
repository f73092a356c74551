/*
 * Supplies InfoAdapter.Info values whose two fields always come from fixed defaults of "0".
 */
package app.support;

import android.content.Context;

import com.taobao.android.detail.datasdk.protocol.adapter.optional.InfoAdapter;

public class ConfigProvider3 implements InfoAdapter {

    /**
     * Equals 900000 milliseconds, which is 15 minutes.
     */
    private static long cacheTimeout = 15*60*1000;

    /**
     * Shared template whose field values are set once in the static block below.
     */
    private static InfoAdapter.Info defaultConfig = new InfoAdapter.Info();
    static {
        defaultConfig.first = "0";
        defaultConfig.second = "0";
    }
    private static long lastRequestTime;

    @Override
    public InfoAdapter.Info getInfo(Context context) {
        // Each call builds a new Info and copies the defaults into it, so a caller that edits the
        // result leaves the shared template unchanged.
        InfoAdapter.Info config = new InfoAdapter.Info();
        config.second = defaultConfig.second;
        config.first = defaultConfig.first;
        return config;
    }
}
