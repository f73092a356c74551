package com.taobao.taopai.business.request.paster;

/** A material category of the new API. */
public class MaterialType {
    public long categoryId;
    public String name;
}
