/*
 * Answers configuration lookups by passing them to the Orange config client.
 */
package app.support;

import com.taobao.android.detail.datasdk.protocol.adapter.optional.ConfigAdapter;
import com.taobao.orange.OrangeConfig;

public class OrangeConfigAdapter implements ConfigAdapter {

    public static String ihome_detail = "ihome_detail";
    private static final String TAG = "exs";

    @Override
    public String getConfig3(String namespace, String key, String defaultValue) {
        // Passes namespace, key and default to the OrangeConfig singleton unchanged and returns
        // whatever it gives back.
        return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
    }
}
