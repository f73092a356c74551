package app.support;

import java.util.LinkedHashMap;

/**
 * Routes of the search fragments marked with @RouterRule: route pattern to fragment class name.
 * No search fragment in the tree carries the annotation yet, so the set is empty.
 */
public class SearchRouteRule extends LinkedHashMap<String, String> {

    public SearchRouteRule() {
    }
}
