package com.taobao.scancode.bean;

/**
 * One saved scan: its title, the scanned text or link, the code type (MaType ordinal) and when it was scanned.
 */
public class ScanItem {

    private String title;
    private String link;
    private int type;
    private long time;

    public ScanItem() {
    }

    public ScanItem(String title, String link, int type, long time) {
        this.title = title;
        this.link = link;
        this.type = type;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
