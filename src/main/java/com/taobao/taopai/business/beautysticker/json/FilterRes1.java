package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.File;
import java.io.Serializable;

/**
 * A colour filter of the filter list: the material (tid, cover, zip), where its files were
 * unpacked, its place in the list and its download state (status 1: ready to apply).
 */
public class FilterRes1 implements Serializable {
    public int id;
    public String tid;
    public String name;
    public String logo;
    public String zipUrl;
    /** An icon for an entry that has no cover, such as "none". */
    public int drawableId;
    public int status;
    public int filterIndex;
    public boolean choosed;
    public String dirPath;
    @JSONField(serialize = false)
    public transient File dir;
}
