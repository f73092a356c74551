package com.taobao.taobao.scancode.gateway.object;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks for the scanner's bottom banner pages by business type. The files name no API for it: the name is our own.
 */
public class ScancodeBannerRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.scancode.banner.get";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String bizType;
}
