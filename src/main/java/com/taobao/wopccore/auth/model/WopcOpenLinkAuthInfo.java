package com.taobao.wopccore.auth.model;

/** An open-link authorization, with the protocol the user may read first. */
public class WopcOpenLinkAuthInfo extends WopcAuthInfo {

    public String protocolName;
    public String protocolUrl;
}
