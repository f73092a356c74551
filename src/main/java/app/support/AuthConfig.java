/*
 * Immutable holder of the auth set-up, built in steps. A Builder takes the required config adapter
 * in its constructor and the optional listeners through chained setters. build copies all three
 * values into a new AuthConfig. Of these values, only the adapter can be read back, which
 * AuthManager.init uses to fetch its config items.
 */
package app.support;

/**
 * Set-up of the privacy auth module: where its config comes from and who listens.
 */
public class AuthConfig {

    private final ConfigAdapter configAdapter;
    private final AuthListener listener;
    private final DebugListener debugListener;

    /**
     * Private, so instances come only from Builder.build; the builder's values are copied, so
     * changing the builder later does not alter a config already built.
     */
    private AuthConfig(Builder builder) {
        this.configAdapter = builder.configAdapter;
        this.listener = builder.listener;
        this.debugListener = builder.debugListener;
    }

    public ConfigAdapter getConfigAdapter() {
        return configAdapter;
    }

    public static class Builder {
        private final ConfigAdapter configAdapter;
        private AuthListener listener;
        private DebugListener debugListener;

        public Builder(ConfigAdapter configAdapter) {
            this.configAdapter = configAdapter;
        }

        public Builder setListener(AuthListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDebugListener(DebugListener debugListener) {
            this.debugListener = debugListener;
            return this;
        }

        public AuthConfig build() {
            return new AuthConfig(this);
        }
    }
}
