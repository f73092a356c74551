/*
 * Carries a Weex url read from the component's fields and the node bundle's data object. isValid
 * reports the model usable only when both are present.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.ultron.common.model.IDMComponent;

@SuppressWarnings("squid:SwitchLastCaseIsDefaultCheck")
public class WeexViewModel extends MainViewModel2 {

    public String                url;
    public JSONObject            nodeData;


    @Override
    public boolean isValid() {
        // For example, an empty url with data present is invalid, and so is any url paired with
        // null nodeData.
        return !TextUtils.isEmpty(url) && nodeData != null;
    }


    public WeexViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);

        // This constructor requires a non-null component with fields and a non-null nodeBundle.
        // MainViewModelFactory4 screens out only a null component.
        JSONObject fieldObj = component.getFields();
        this.url = fieldObj.getString("url");

         this.nodeData = nodeBundle.getData();
    }
}
