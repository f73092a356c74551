package com.taobao.taopai.business.record.preview.bean;

/**
 * A resource of a fun template: its id and its path inside the material's folder.
 */
public class FunnyDecorationBean {
    public String resourceId;
    public String resourcePath;
}
