/*
 * The request for the compatible anti-fake check of a scanned link. The upper-case fields hold the
 * API name, its version and the ecode and session flags, and scanCodeUrl is the link.
 */
package com.taobao.taobao.scancode.antifake.object;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 兼容扫码防伪查询的请求：扫到的链接
 */
public class AntiFakeCheckCompatibleRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.scancode.antifake.compatible.check";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String scanCodeUrl;
}
