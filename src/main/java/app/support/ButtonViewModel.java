/*
 * Builds a button's display state (icon, highlighted icon, label, disabled flag and a two-stop
 * color pair) from a component's key-value data. One constructor reads ComponentModel.mapping and
 * the other reads IDMComponent.getFields(), and both apply the same parsing rules. getRatio and
 * getViewHeight supply fixed layout values that do not depend on that data.
 */
package app.support;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

public class ButtonViewModel extends CommonViewModel {
    public String icon;
    public String iconHighlight;
    public String text;
    public boolean disabled = false;
    public String colorStart;
    public String colorEnd;

    public ButtonViewModel(ComponentModel model, NodeBundle nodeBundle) {
        super(model, nodeBundle);

        // With no mapping, every field keeps its default: null strings and disabled false.
        if (model.mapping == null) {
            return;
        }

        this.icon = model.mapping.getString("icon");
        this.iconHighlight = model.mapping.getString("iconHl");
        this.text = model.mapping.getString("text");


        // The flag is only read when the key is present, so an absent key leaves the false default
        // in place.
        if (model.mapping.getString("disabled") != null) {
            this.disabled = model.mapping.getBoolean("disabled");
        }

        JSONObject colors = model.mapping.getJSONObject("colors");
        if (colors != null) {
            JSONArray colorArray = colors.getJSONArray("colors");
            // Colors come from a nested "colors" object that holds a "colors" array. For example,
            // ["#FF0000","#00FF00","#0000FF"] gives colorStart "#FF0000" and colorEnd "#00FF00",
            // and the third entry is ignored. An array with fewer than two entries leaves both
            // colors null.
            if (colorArray != null && colorArray.size() >= 2) {
                this.colorStart = colorArray.getString(0);
                this.colorEnd = colorArray.getString(1);
            }
        }
    }

    public ButtonViewModel(IDMComponent dmComponent, NodeBundle nodeBundle) {
        super(dmComponent, nodeBundle);

        JSONObject data = dmComponent.getFields();
        // A null fields object leaves all properties at their defaults, as in the other
        // constructor.
        if (data == null) {
            return;
        }

        this.icon = data.getString("icon");
        this.iconHighlight = data.getString("iconHl");
        this.text = data.getString("text");


        if (data.getString("disabled") != null) {
            this.disabled = data.getBoolean("disabled");
        }

        JSONObject colors = data.getJSONObject("colors");
        if (colors != null) {
            JSONArray colorArray = colors.getJSONArray("colors");
            if (colorArray != null && colorArray.size() >= 2) {
                this.colorStart = colorArray.getString(0);
                this.colorEnd = colorArray.getString(1);
            }
        }
    }

    @Override
    public double getRatio() {
        return defaultRatio;
    }

    @Override
    public int getViewHeight() {
        // Fixed height of 44 that does not depend on the button's content.
        return 44;
    }
}
