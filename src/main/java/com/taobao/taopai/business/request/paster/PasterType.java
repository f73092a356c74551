package com.taobao.taopai.business.request.paster;

/** A material style (category) of videomaterial.style.list. */
public class PasterType {
    public String name;
    public String videoMaterialCode;
}
