// Stand-in for the AMap search SDK's route path (a server's answer this build has not): a way from origin to
// destination, walked, driven, ridden or by bus.
package com.amap.api.services.route;

public class Path {
}
