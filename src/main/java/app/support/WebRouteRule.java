package app.support;

import java.util.LinkedHashMap;

/**
 * Routes of the web fragments marked with @RouterRule: route pattern to fragment class name.
 * No web fragment in the tree carries the annotation yet, so the set is empty.
 */
public class WebRouteRule extends LinkedHashMap<String, String> {

    public WebRouteRule() {
    }
}
