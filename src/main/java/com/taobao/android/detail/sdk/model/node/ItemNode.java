package com.taobao.android.detail.sdk.model.node;

import java.io.Serializable;
import java.util.List;

/**
 * The detail data's "item" node: the item's id and pictures.
 */
public class ItemNode implements Serializable {
    public String itemId;
    public List<String> images;
}
