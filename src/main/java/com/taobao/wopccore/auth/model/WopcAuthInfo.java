package com.taobao.wopccore.auth.model;

/** What the authorization dialog shows: the asking app's title, logo, message and the user. */
public class WopcAuthInfo {

    public String userId;
    public String logo;
    public String title;
    public String message;
}
