/*
 * Request description for one mtop API, which only sets the API name, a version string and a
 * boolean flag as public instance fields, so each request object carries its own copy of these
 * defaults.
 */
package com.taobao.tphome.common.city.network;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;

public class QueryPilotCityRequest extends BaseMtopRequest {
    public static transient volatile IpChange $ipChange;
    public String API_NAME = "mtop.taobao.tphome.cattery.pilot.cities.query";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;

    /**
     * A null name fails with NullPointerException at the first hashCode call; any other name ends
     * in InstantReloadException carrying the name, its hash code and this class path.
     */
    public static Object ipc$super(QueryPilotCityRequest request, String s, Object... os) throws InstantReloadException {
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "com/taobao/tphome/common/city/network/QueryPilotCityRequest"));
    }
}
