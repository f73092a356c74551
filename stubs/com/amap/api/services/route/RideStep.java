// Stand-in for the AMap search SDK's step of a ride path.
package com.amap.api.services.route;

public class RideStep extends RouteStep {
}
