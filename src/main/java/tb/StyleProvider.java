package tb;

import com.taobao.orange.OrangeConfig;

/**
 * Cell styles by style id, read from the remote config under the page's style namespace.
 */
public class StyleProvider {

    private static final StyleProvider INSTANCE = new StyleProvider();

    public static StyleProvider getInstance() {
        return INSTANCE;
    }

    public String getStyle(String namespace, String styleId) {
        return OrangeConfig.getInstance().getConfig(namespace, styleId, null);
    }
}
