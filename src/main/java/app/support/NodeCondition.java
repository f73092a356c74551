package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;

/** The condition under which a registered view-model factory may build the module of a key. */
public interface NodeCondition {
    boolean isSatisfied(String key, NodeBundle nodeBundle);
}
