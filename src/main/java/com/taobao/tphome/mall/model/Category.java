/*
 * Serializable category tree node: subCategories and recommendCategories nest further Category
 * objects, and every field is public.
 */
package com.taobao.tphome.mall.model;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {
    public String categoryName;
    public String categoryId;
    public Image backgroundImage;
    public String houseState;
    public List<Category> subCategories;
    public List<Category> recommendCategories;
}
