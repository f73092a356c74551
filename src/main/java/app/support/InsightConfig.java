package app.support;

/**
 * config for insight
 */
public class InsightConfig {
    public static String CONFIG_KEY = "dm_insight_config_v3";

    public String tag = null;
    public String token = null;
    public String signature = null;
    /**
     * Set when the object is created.
     */
    public long timestamp = System.currentTimeMillis();

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The form is token&signature&timestamp^, for example "a&b&123^". Returns null if either
        // the token or the signature is missing.
        if (token != null && signature != null) {
            builder.append(token).append("&").append(signature).append("&").append(timestamp).append("^");
            return builder.toString();
        }

        return null;
    }
}
