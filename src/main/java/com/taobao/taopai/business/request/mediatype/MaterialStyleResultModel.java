/*
 * Holds the styles under result, each a name with its videoMaterialCode.
 */
package com.taobao.taopai.business.request.mediatype;

import com.taobao.taopai.business.request.paster.PasterType;

import java.util.List;

/** Answer of videomaterial.style.list. */
public class MaterialStyleResultModel {
    public List<PasterType> result;
}
