/*
 * Request data object whose API_NAME defaults to empty and VERSION to "1.0", with NEED_ECODE and
 * NEED_SESSION both false.
 */
package com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit;

import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopBaseParam implements IMTOPDataObject {
    public static transient volatile IpChange $ipChange;

    public String API_NAME = "";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

}
