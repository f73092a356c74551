package com.taobao.message.chat.component.category.model;

import com.taobao.message.tree.core.model.ContentNode;

import java.util.List;
import java.util.Map;

/**
 * One row of the conversation category list: the values it shows (view.*), the component that draws it, the tree node
 * it came from (context) and, for a section, the rows under it.
 */
public class CategoryModel {
    public Map<String, Object> view;
    public String component;
    public Object context;
    public List<CategoryModel> categoryModels;

    public CategoryModel(Map<String, Object> view) {
        this.view = view;
        Object name = view == null ? null : view.get("component");
        this.component = name == null ? null : String.valueOf(name);
    }

    /** The tree node of the row, or null when it did not come from one. */
    public ContentNode getContentNode() {
        return context instanceof ContentNode ? (ContentNode) context : null;
    }
}
