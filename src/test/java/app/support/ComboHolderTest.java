/*
 * Checks ComboHolder's section across a failed load followed by a successful one. onFailure hides
 * the section. onSuccess with a two-item combo makes it visible again, with a title view and an
 * item container holding three children.
 */
package app.support;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.detail.sdk.model.network.combo.QueryComboData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ComboHolderTest {

    /**
     * Builds a combo item with one picture and a single price unit carrying the given price
     * string.
     */
    private static QueryComboData.ComboItem item(String price) {
        QueryComboData.ComboPriceUnit unit = new QueryComboData.ComboPriceUnit();
        unit.rangePrice = price;
        QueryComboData.ComboItem item = new QueryComboData.ComboItem();
        item.itemInfoModel = new QueryComboData.ComboItemInfoModel();
        item.itemInfoModel.picsPath = Collections.singletonList("https://img.example/combo.jpg");
        item.itemInfoModel.priceUnits = Collections.singletonList(unit);
        return item;
    }

    /**
     * A combo load that failed hides the section; the next load, which has items, shows them under
     * the section's title, an item, the "+" and the other item.
     */
    @Test
    public void aLoadAfterAFailedOneShowsItsItemsInTheSection() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ComboHolder holder = new ComboHolder(page);
        // The view returned here is the one both loads change, so the visibility checks are made
        // on it.
        View section = holder.createView(null);
        // The failure argument is null; only the hiding effect is asserted.
        holder.onFailure(null);
        assertEquals(View.GONE, section.getVisibility());

        QueryComboData data = new QueryComboData();
        data.currentCombo = new QueryComboData.ComboModel();
        data.currentCombo.name = "沙发搭配";
        data.currentCombo.itemsForApp = new ArrayList<>();
        data.currentCombo.itemsForApp.add(item("2599"));
        data.currentCombo.itemsForApp.add(item("399"));
        holder.onSuccess(data);

        assertEquals(View.VISIBLE, section.getVisibility());
        assertNotNull(section.findViewById(R.id.combo_title));
        ViewGroup items = section.findViewById(R.id.combo_container);
        assertNotNull(items);
        // Two items give three children: the first item, the "+" and the second item.
        assertEquals(3, items.getChildCount());
    }
}
