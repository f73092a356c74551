/*
 * Wraps a name, value and enabled flag as a detail model, and returns the ConfigParams object
 * itself from getParam.
 */
package app.support;

public class ConfigParamHolder extends BaseDetailModel {

    public ConfigParams params;

    public ConfigParamHolder(ConfigParams param) {
        this.params = param;
    }

    @Override
    public Object getParam() {
        return this.params;
    }

    /**
     * The plain value object that getParam returns; its fields are public and can be changed after
     * construction.
     */
    public static class ConfigParams {
        public String name;
        public String value;
        public boolean enabled;

        public ConfigParams(String name, String value, boolean enabled) {
            this.name = name;
            this.value = value;
            this.enabled = enabled;
        }
    }
}
