/*
 * Holds the list of material items an answer returns; it stays null if the answer has none.
 */
package com.taobao.taopai.business.request.material.data;

import com.taobao.taopai.business.request.paster.PasterItemBean;

import java.util.List;

/** Answer of acp.taopai.template.material.list. */
public class MaterialDataResultModel {
    public List<PasterItemBean> model;
}
