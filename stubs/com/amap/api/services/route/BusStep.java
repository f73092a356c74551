// Stand-in for the AMap search SDK's step of a bus path.
package com.amap.api.services.route;

public class BusStep extends RouteStep {
}
