/*
 * Holds what a vessel container needs. Height and url come from the component's fields, and the
 * item and seller ids come from the node bundle through NodeAccessor.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.ultron.common.model.IDMComponent;

@SuppressWarnings("squid:SwitchLastCaseIsDefaultCheck")
public class VesselViewModel extends MainViewModel2 {

    public String itemId;
    public String userId;
    public int height;
    public String url;

    public VesselViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);

        // If the component or its fields are absent, every field keeps its default, so the strings
        // stay null and height stays 0. A missing "height" key also reads as 0 through
        // getIntValue.
        if (component != null && component.getFields() != null) {
            JSONObject fieldObj = component.getFields();

            this.height = fieldObj.getIntValue("height");
            this.url = fieldObj.getString("url");

            this.itemId = NodeAccessor.getItem(nodeBundle).itemId;
            this.userId = NodeAccessor.getSeller(nodeBundle).userId;

        }

    }


}
