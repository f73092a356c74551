package app.support;

import java.util.LinkedHashMap;

/**
 * Routes of the settings fragments marked with @RouterRule: route pattern to fragment class name.
 * No settings fragment in the tree carries the annotation yet, so the set is empty.
 */
public class SettingsRouteRule extends LinkedHashMap<String, String> {

    public SettingsRouteRule() {
    }
}
