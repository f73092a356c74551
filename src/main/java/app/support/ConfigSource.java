package app.support;

import java.util.List;
import java.util.Map;

/**
 * A page's theme: named gradient colours ("start|end" pairs) and the business it is for.
 */
public interface ConfigSource {
    Map<String, List<String>> getGradientThemeConfig();

    String getBizType();
}
