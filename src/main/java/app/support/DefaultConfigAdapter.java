package app.support;

/**
 * Config of the privacy auth module, read from the Orange group "aliprivacy".
 */
public class DefaultConfigAdapter extends ConfigAdapter {

    public DefaultConfigAdapter() {
        super(0, "aliprivacy");
    }
}
