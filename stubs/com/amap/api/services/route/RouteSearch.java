// Stand-in for the AMap search SDK's route search (a server this build has not): the listener type the app
// implements; the app's listener implements none of its callbacks, so none is declared.
package com.amap.api.services.route;

public class RouteSearch {

    public interface OnRouteSearchListener {
    }
}
