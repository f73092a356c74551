// Stand-in for the AMap search SDK's step of a drive path.
package com.amap.api.services.route;

public class DriveStep extends RouteStep {
}
