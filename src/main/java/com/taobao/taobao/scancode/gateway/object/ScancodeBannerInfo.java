package com.taobao.taobao.scancode.gateway.object;

/**
 * One page of the scanner's bottom banner: its picture, the link a tap opens, and the activity id it is tracked under.
 */
public class ScancodeBannerInfo {
    public String pic;
    public String link;
    public String id;
}
