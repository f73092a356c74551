/*
 * Shows the combo fragment as a dialog and waits until its list has an adapter. It then checks two
 * combo rows and the buy button's label. Tapping buy is expected to call the confirm listener
 * once, with code 1.
 */
package com.taobao.tao.sku.view;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.android.detail.datasdk.model.datamodel.sku.SkuPageModel;
import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The combo dialog lists the combo's items from the server; buying gives the combo's SKU to the caller. */
@RunWith(RobolectricTestRunner.class)
public class CombineGoodFragmentTest {

    @Test
    public void theComboIsListedAndBought() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Integer> confirmed = new ArrayList<>();
        // Built with true, an empty SkuPageModel and the string "3001". The listener keeps only
        // the int code passed to onConfirm.
        CombineGoodFragment fragment = new CombineGoodFragment(true, new SkuPageModel(), "3001",
                new CombineGoodFragment.ConfirmListener() {
                    @Override
                    public void onConfirm(int i, Object obj) {
                        confirmed.add(i);
                    }
                });
        fragment.show(activity.getSupportFragmentManager(), "combine");
        // the combo list gets its adapter when the server's answer comes
        Views.settle(() -> fragment.getView() != null
                && ((ListView) fragment.getView().findViewById(R.id.combine_listview)).getAdapter() != null);

        ListView list = (ListView) fragment.getView().findViewById(R.id.combine_listview);
        // A ListView with footer views wraps its adapter so that getCount includes the footers.
        // Subtracting them leaves only the combo rows, which must number two.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        TextView buy = (TextView) fragment.getView().findViewById(R.id.buy_now);
        assertEquals("立即购买", buy.getText().toString());
        buy.performClick();
        // Exactly one confirm call, carrying code 1, is expected from a single tap on buy.
        assertEquals(1, confirmed.size());
        assertEquals(1, (int) confirmed.get(0));
    }
}
