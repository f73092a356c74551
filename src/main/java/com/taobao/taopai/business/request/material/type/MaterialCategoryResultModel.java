/*
 * Lists categories under result, each with a numeric id and a name.
 */
package com.taobao.taopai.business.request.material.type;

import java.util.ArrayList;

/** Answer of tspeditor.material.category.list. */
public class MaterialCategoryResultModel {
    public ArrayList<MaterialCategoryInfo> result;

    /**
     * One category; its id is a long.
     */
    public static class MaterialCategoryInfo {
        public long id;
        public String name;
    }
}
