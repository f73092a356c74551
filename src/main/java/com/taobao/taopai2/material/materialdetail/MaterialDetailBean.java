package com.taobao.taopai2.material.materialdetail;

/**
 * A material's detail as the material API answers it.
 */
public class MaterialDetailBean {
    public long id;
    public int version;
    public String name;
    public long lastModified;
    public String logoUrl;
    public String resourceUrl;
    public int materialType;
    public String extend;
}
