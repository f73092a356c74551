package com.taobao.message.chat.component.category;

import com.taobao.message.chat.component.category.model.CategoryModel;

import java.util.List;

/**
 * Operations on the rows of the conversation category list (the long-press menu's actions), by identity.
 */
public interface IOpCategory {

    void remove(String identifier, CategoryModel categoryModel);

    void setRead(String identifier, List<CategoryModel> categoryModels);

    void setRead(String identifier, CategoryModel categoryModel);

    void pin(String identifier, CategoryModel categoryModel, boolean needPin);

    void remind(String identifier, CategoryModel categoryModel, int remind);
}
