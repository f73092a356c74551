/*
 * Checks that PriceTagHolder, after onRecycle and a fresh createView and bindData, shows only the
 * next model's tag. The texts are read from the row made by the first createView. tags builds a
 * model holding one PriceTag with the given text.
 */
package app.support;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.taobao.android.detail.datasdk.model.datamodel.node.PriceNode;
import com.taobao.android.detail.sdk.vmodel.main.PriceTagViewModel;
import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PriceTagHolderTest {

    /**
     * The detail list recycles the price tags row and binds it to the next item: that item's tags
     * show in the row, and the last item's are gone.
     */
    @Test
    public void aRecycledRowShowsTheNextItemsTags() {
        PriceTagHolder holder = new PriceTagHolder(RuntimeEnvironment.getApplication());
        PriceTagViewModel first = tags("包邮");
        View row = holder.createView(first);
        holder.bindData(first);
        // Exactly one text shows in the row: the first item's tag.
        assertEquals(Collections.singletonList("包邮"), Views.shownTexts(row));

        // Called between the two binds, as the list does when it recycles the row.
        holder.onRecycle();
        PriceTagViewModel next = tags("满300减30");
        holder.createView(next);
        holder.bindData(next);
        // Read from the first row, so the holder must reuse it; a one-item list proves the old tag
        // was removed.
        assertEquals(Collections.singletonList("满300减30"), Views.shownTexts(row));
    }

    private static PriceTagViewModel tags(String text) {
        PriceTagViewModel model = new PriceTagViewModel(null, null);
        model.priceTags.add(new PriceNode.PriceTag(JSON.parseObject("{\"text\":\"" + text + "\"}")));
        return model;
    }
}
