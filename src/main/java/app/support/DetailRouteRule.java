package app.support;

import java.util.LinkedHashMap;

/**
 * Routes of the detail fragments marked with @RouterRule: route pattern to fragment class name.
 * No detail fragment in the tree carries the annotation yet, so the set is empty.
 */
public class DetailRouteRule extends LinkedHashMap<String, String> {

    public DetailRouteRule() {
    }
}
