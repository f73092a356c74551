package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * One top-level component of the detail page as the route handlers see it: its template component or
 * its Ultron component, and the page's data nodes.
 */
public class ComponentData {
    public ComponentModel component;
    public IDMComponent dmComponent;
    public NodeBundle mNodeBundle;
}
