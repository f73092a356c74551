/*
 * Bundles a main structure with its extra and config values, and copies the main structure's node
 * model into a top-level field for direct access.
 */
package com.taobao.android.detail.sdk.structure;

import app.support.StructureConfig;
import app.support.StructureExtra;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeModel;

public class StructureBundle {

    public MainStructure main;

    public NodeModel node;

    public StructureExtra extra;

    public StructureConfig config;

    public StructureBundle(MainStructure main, StructureExtra extra, StructureConfig config) {
        this.main = main;
        // If main is null, node stays null instead of failing on the dereference.
        if (main != null){
            this.node = main.nodes;
        }
        this.extra = extra;
        this.config = config;
    }
}
