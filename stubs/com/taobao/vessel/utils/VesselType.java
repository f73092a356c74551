// Stand-in for the Vessel container's page types (com.taobao.vessel.utils): a Weex page or a web page.
package com.taobao.vessel.utils;

public enum VesselType {
    Weex,
    H5
}
