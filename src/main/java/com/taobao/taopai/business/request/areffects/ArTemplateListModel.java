package com.taobao.taopai.business.request.areffects;

import com.taobao.taopai.business.request.paster.PasterItemBean;

import java.util.List;

/** Answer of videomaterial.list: one page of materials. */
public class ArTemplateListModel {
    public List<PasterItemBean> module;
}
