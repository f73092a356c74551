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
    /** "9": a template material, which the record page applies as a whole. */
    public String materialType;
    /** The face action the sticker reacts to (a tip for the user); none while face features are off. */
    public String action;

    /** The unpacked sticker folder. */
    public File getPath() {
        return zipPath;
    }

    public String getContentId() {
        return tid;
    }

    public String getName() {
        return name;
    }
}
