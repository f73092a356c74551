package app.support;

import java.util.LinkedHashMap;

/**
 * Routes of the front-page fragments marked with @RouterRule: route pattern to fragment class
 * name. Router.registerRoutes reads them and loads a class when its route is opened.
 */
public class FrontPageRouteRule extends LinkedHashMap<String, String> {

    public FrontPageRouteRule() {
        put("tphome://m.tphome.com/frontpage", "com.taobao.tphome.frontpage.FrontPageFragment");
        put("tphome://m.tphome.com/inspiration", "com.taobao.tphome.inspiration.TPInspirationFragment");
    }
}
