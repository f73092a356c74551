// Stand-in for the AMap search SDK's step of a walk path.
package com.amap.api.services.route;

public class WalkStep extends RouteStep {
}
