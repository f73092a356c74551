/*
 * Draws a plain gap between detail modules. createView makes a bare View, and each bindData sets
 * the view's height and background colour from the module's fields.
 */
package app.support;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.core.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;

/** A gap between modules ("division"): "height" dp high (8 by default) in "bgColor" (light grey by default). */
public class DivisionHolder extends DetailViewHolder<MainViewModel2> {

    private View gap;

    public DivisionHolder(Context hostContext) {
        super(hostContext);
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {
        gap = new View(context);
        return gap;
    }

    @Override
    protected void bindData(MainViewModel2 model) {
        JSONObject fields = model.fields();
        // The default of 8 dp applies only when the key is missing; a present value is used as
        // given, so 0 gives a zero-high gap. Example: 12 at density 2 is 12 × 2 + 0.5 = 24.5,
        // which toPx truncates to 24 px.
        int height = fields.containsKey("height") ? fields.getIntValue("height") : 8;
        gap.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo2.toPx(height)));
        String color = fields.getString("bgColor");
        // An empty or missing colour gives 0xfff4f4f4. A string that Color.parseColor cannot read
        // throws IllegalArgumentException.
        gap.setBackgroundColor(TextUtils.isEmpty(color) ? 0xfff4f4f4 : Color.parseColor(color));
    }
}
