package app.support;

import android.content.Context;

/**
 * The detail page's environment: its settings, the container adapter (the factory manager that
 * makes a container's view models) and the container service (what reworks the built list). No
 * view-model factory of the core-version modules is registered here (their registry,
 * ComponentFactoryRegistry, stays out of the build), so a container builds no models, and no
 * service reworks the list.
 */
public class DetailEnvironment {

    private static final DetailEnvironment instance = new DetailEnvironment();

    private final Settings settings = new Settings();

    public static DetailEnvironment getInstance(Context context) {
        return instance;
    }

    public Settings getSettings() {
        return settings;
    }

    public static class Settings {

        private final FactoryManager containerAdapter = new FactoryManager() {
        };
        private ListPostProcessor containerService;

        public FactoryManager getContainerAdapter() {
            return containerAdapter;
        }

        public ListPostProcessor getContainerService() {
            return containerService;
        }
    }
}
