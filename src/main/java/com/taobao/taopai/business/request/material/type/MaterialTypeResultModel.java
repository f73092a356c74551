/*
 * Holds the categories of the new API under model, each a categoryId with a name.
 */
package com.taobao.taopai.business.request.material.type;

import com.taobao.taopai.business.request.paster.MaterialType;

import java.util.List;

/** Answer of acp.taopai.material.category.list. */
public class MaterialTypeResultModel {
    public List<MaterialType> model;
}
