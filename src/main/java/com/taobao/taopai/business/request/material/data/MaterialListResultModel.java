/*
 * Holds the material items an answer returns under result.
 */
package com.taobao.taopai.business.request.material.data;

import com.taobao.taopai.business.request.paster.PasterItemBean;

import java.util.List;

/** Answer of tspeditor.material.list. */
public class MaterialListResultModel {
    public List<PasterItemBean> result;
}
