package app.support;

import java.util.Properties;
import java.util.concurrent.Callable;

/**
 * Resolves engine options from a properties file, read when first asked for (the source may still
 * be loading: the first lookup waits for it). A file that can't be read resolves nothing.
 */
public class PropertiesResolver implements Mapper<String, String> {

    private final Callable<Properties> source;

    private Properties properties;

    public PropertiesResolver(Callable<Properties> source) {
        this.source = source;
    }

    @Override
    public synchronized String apply(String key) {
        if (null == properties) {
            try {
                properties = source.call();
            } catch (Exception e) {
                Logger6.warn("PropertiesResolver", "no properties: %s", e);
                properties = new Properties();
            }
        }
        return properties.getProperty(key);
    }
}
