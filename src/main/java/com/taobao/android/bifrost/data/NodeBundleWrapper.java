/*
 * Wraps a NodeBundle and gives list-style access to its component items. Every call reads
 * bundle.dataNode.componentItems afresh, so edits made here change the wrapped bundle directly.
 */
package com.taobao.android.bifrost.data;

import com.taobao.android.bifrost.data.model.node.DataNode;
import com.taobao.android.bifrost.data.model.node.NodeBundle;
import com.taobao.android.bifrost.data.model.node.PageNode;
import com.taobao.android.dinamic.tempate.DinamicTemplate;

import java.util.ArrayList;

public class NodeBundleWrapper {

    private NodeBundle bundle;

    public NodeBundleWrapper(NodeBundle bundle) {
        this.bundle = bundle;
    }

    public NodeBundle getBundle() {
        return bundle;
    }

    public PageNode getPageNode() {
        return bundle.pageNode;
    }

    /**
     * Builds a new list on each call. Items without a template are skipped and the rest are
     * converted with transfer2DinamicTemplate, so the result can be shorter than the item list.
     */
    public ArrayList<DinamicTemplate> getTemplates() {
        ArrayList<DinamicTemplate> templates = new ArrayList<>();

        for (DataNode.ComponentItem item : bundle.dataNode.componentItems) {
            if (item.template != null) {
                templates.add(item.template.transfer2DinamicTemplate());
            }
        }

        return templates;
    }

    /**
     * Returns the bundle's own list, not a copy, so changes made through it alter the bundle.
     */
    public ArrayList<DataNode.ComponentItem> getComponentItems(){
        return bundle.dataNode.componentItems;

    }

    /**
     * Insertion is allowed up to the list size, so pos equal to size appends. With 3 items, pos 3
     * adds at the end and pos 4 is ignored.
     */
    public void insertComponentItems(int pos, ArrayList<DataNode.ComponentItem> items) {
        if (isValidIndex(pos)) {
            getComponentItems().addAll(pos, items);
        }
    }

    /**
     * Positions outside the list are ignored instead of throwing.
     */
    public void removeComponentItem(int pos) {
        if (pos >= 0 && pos < getComponentItems().size()) {
            getComponentItems().remove(pos);
        }
    }

    private boolean isValidIndex(int pos) {
        return pos <= getComponentItems().size();
    }
}
