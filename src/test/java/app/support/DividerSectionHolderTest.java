/*
 * Checks that a DividerSectionHolder keeps the same number of rows in its container after being
 * rebound. It is bound to a mode 3 divider, then to a mode 6 one, then to a mode 3 one again, and
 * must end with the row count of its first bind.
 */
package app.support;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.main.DividerModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DividerSectionHolderTest {

    @Test
    public void reboundHolderKeepsOneCenterRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DividerSectionHolder holder = new DividerSectionHolder(activity);
        DividerModel text = model(3, "猜你喜欢");
        ViewGroup container = (ViewGroup) holder.createView(text);
        holder.bindData(text);
        // The row count after the first bind is the baseline for the final check.
        int rows = container.getChildCount();

        // Recycled for a mode 6 divider, then for a mode 3 one again.
        holder.bindData(model(6, "看了又看"));
        holder.bindData(model(3, "猜你喜欢"));

        assertEquals(rows, container.getChildCount());
    }

    private static DividerModel model(int mode, String text) {
        ComponentModel component = new ComponentModel();
        // Builds the mapping JSON by concatenation. For example, mode 3 with 猜你喜欢 gives
        // {"type":1,"mode":3,"text":"猜你喜欢"}.
        component.mapping = JSON.parseObject("{\"type\":1,\"mode\":" + mode + ",\"text\":\"" + text + "\"}");
        return new DividerModel(component, null);
    }
}
