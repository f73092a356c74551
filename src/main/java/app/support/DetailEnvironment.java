package app.support;

import android.content.Context;

/**
 * The detail page's environment: its settings, the container adapter (the factory manager that
 * makes a container's view models: ComponentFactoryRegistry, the Ultron modules' factories) and the
 * container service (what reworks the built list; none is set, so the list stays as built).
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

        private final FactoryManager containerAdapter = new ComponentFactoryRegistry();
        private ListPostProcessor containerService;

        public FactoryManager getContainerAdapter() {
            return containerAdapter;
        }

        public ListPostProcessor getContainerService() {
            return containerService;
        }
    }
}
