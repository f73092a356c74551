/*
 * Checks that an EntranceHolder bound a second time, to a model with a shorter memo, shows the new
 * memo in the title view it already created. The view comes only from the first createView, and
 * the second bindData reuses it, as a recycled row would.
 */
package app.support;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.main.EntranceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EntranceHolderTest {

    @Test
    public void holderReboundWithShorterMemosShowsTheNewMemos() {
        // A Robolectric-built, set-up Activity gives the holder a real context to inflate its view
        // with.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EntranceHolder holder = new EntranceHolder(activity);
        EntranceModel first = model("满300减40", "#FF5000");
        View view = holder.createView(first);
        holder.bindData(first);

        EntranceModel second = model("包邮", "#FF5000");
        holder.bindData(second);

        // Looked up in the view from the first createView, so the assertion proves the rebind
        // updated that same view.
        TextView title = view.findViewById(R.id.detail_entrance_title);
        assertEquals("包邮", title.getText().toString());
    }

    private static EntranceModel model(String memo, String color) {
        ComponentModel component = new ComponentModel();
        // One memo entry is built from the arguments pasted straight into the JSON text, so
        // neither may contain a double quote or a backslash.
        component.mapping = JSON.parseObject("{\"memos\":[{\"text\":\"" + memo + "\",\"textColor\":\"" + color + "\"}]}");
        return new EntranceModel(component, null);
    }
}
