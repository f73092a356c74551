/*
 * Sets up monitoring from a config map in one initialize call. It registers an optional device id,
 * installs the white-page report sender, creates the terminator, adds the collector hook listener
 * and starts the thread, FPS and traffic probes. The steps run in that fixed order, each a static
 * setup call on another component.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.monitor.terminator.common.DescWeexController;
import com.taobao.monitor.terminator.impl.TerminatorImpl;

import java.util.Map;

public class MonitorInitializer implements Initializer {

    private final Map<String, Object> config;

    public MonitorInitializer(Map<String, Object> config) {
        this.config = config;
    }

    @Override
    public void initialize() {
        registerDeviceId(config);
        initWhitePageHook();
        initTerminator();
        initHooks();
        initProbes();
    }

    /**
     * Only a non-empty String under "deviceId" registers a supplier; a null config, a missing key
     * or a value of another type leaves the registry untouched.
     */
    private void registerDeviceId(Map<String, Object> config) {
        if (config == null) {
            return;
        }
        Object value = config.get("deviceId");
        if (value instanceof String) {
            String deviceId = (String) value;
            if (!TextUtils.isEmpty(deviceId)) {
                DeviceIdRegistry.setSupplier(new DeviceIdProvider(deviceId));
            }
        }
    }

    private void initTerminator() {
        MonitorHub.init(new TerminatorImpl());
    }

    private void initProbes() {
        ThreadProbeBootstrap.start();

        FpsProbeBootstrap.start();
        TrafficProbeBootstrap.start();
    }

    private void initHooks() {
        HookRegistry.getInstance().addListener(new CollectorListener());
    }

    private void initWhitePageHook() {
        DescWeexController.getInstance().setWhitePageHandler(new WhitePageErrorSender());
    }

    /**
     * Supplier that returns the id given at construction on every call.
     */
    private static class DeviceIdProvider implements DeviceIdRegistry.DeviceIdSupplier {

        private final String deviceId;

        private DeviceIdProvider(String deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }

    }

}
