package com.taobao.android.detail.sdk.model.node;

import java.io.Serializable;
import java.util.List;

/**
 * The detail data's "skuBase" node: the SKUs with their property paths (pid:vid;pid:vid), and the
 * properties with their values' names.
 */
public class SkuBaseNode implements Serializable {

    public List<SkuIdPropPath> skus;
    public List<SkuProperty> props;

    public static class SkuIdPropPath implements Serializable {
        public String skuId;
        public String propPath;
    }

    public static class SkuProperty implements Serializable {
        public String pid;
        public String name;
        public List<SkuPropertyValue> values;
    }

    public static class SkuPropertyValue implements Serializable {
        public String vid;
        public String name;
    }
}
