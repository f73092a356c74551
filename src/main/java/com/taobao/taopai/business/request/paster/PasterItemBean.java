package com.taobao.taopai.business.request.paster;

import java.io.File;

/**
 * One material (sticker, filter): its id, name and cover, the zip to fetch and, once fetched, the
 * folder it was unpacked to; goods stickers also name their item.
 */
public class PasterItemBean {
    public String tid;
    public String name;
    public String coverUrl;
    public String zipUrl;
    public transient File zipPath;
    public String itemId;
    public String itemName;
    public String itemMainUrl;
}
