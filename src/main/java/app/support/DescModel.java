package app.support;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * A description module of the core-version detail list (what the list factories make), made from
 * its template component.
 */
public class DescModel extends ComponentViewModel {

    /** The desc component's key (its template component's) and its child models. */
    public String key;

    public List<DescModel> children = new ArrayList<>();

    /** A desc model made from its data alone (no component). */
    protected DescModel() {
        super();
    }

    public DescModel(ComponentModel component) {
        super(component, null);
        key = component != null ? component.key : null;
    }

    /** A desc model of an Ultron component: its key is the component's. */
    public DescModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        key = component != null ? component.getKey() : null;
    }

    /** Reads the model's fields from its data; each kind of desc model reads its own. */
    public void parse(JSONObject json) {
    }

    /** Reads the model's fields from its template component's mapping, when it has one. */
    protected void parseComponent() {
        if (component != null && component.mapping != null) {
            parse(component.mapping);
        }
    }

    /** Whether the model lacks what it needs to show. */
    public boolean isInvalid() {
        return false;
    }

    public String getKey() {
        return key;
    }
}
