/*
 * Checks that PriceHolder2 updates only the price under the main one. The row is first bound with
 * a main price of 199 and a price under it of 299. A PriceUpdateEvent carrying only 259 is then
 * posted on EventCenter. The event is handled through the main looper, so the test idles it before
 * reading the row's shown texts.
 */
package app.support;

import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.taobao.android.detail.datasdk.model.datamodel.node.PriceNode;
import com.taobao.android.detail.sdk.vmodel.main.PriceViewModel;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PriceHolder2Test {

    /**
     * A price change that brings only the price under the main one (a SKU with its own member
     * price) shows that new price and keeps the main one.
     */
    @Test
    public void aPriceChangeWithOnlyTheSubPriceShowsTheNewSubPrice() {
        PriceHolder2 holder = new PriceHolder2(RuntimeEnvironment.getApplication());
        PriceViewModel model = new PriceViewModel(null, null);
        model.price = price("199");
        model.subPrice = price("299");
        View row = holder.createView(model);
        holder.bindData(model);
        // Before the event, the 299 price must be on screen.
        assertTrue(String.valueOf(Views.shownTexts(row)), String.valueOf(Views.shownTexts(row)).contains("299"));

        // Posted with the same application context the holder was built with.
        EventCenter.post(RuntimeEnvironment.getApplication(), new PriceUpdateEvent(null, price("259")));
        // Runs the tasks queued on the main looper, so the posted event has been handled before
        // the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = String.valueOf(Views.shownTexts(row));
        // 259 shown, 299 gone and 199 kept; the shown texts go into the failure message.
        assertTrue(shown, shown.contains("259") && !shown.contains("299") && shown.contains("199"));
    }

    private static PriceNode.PriceData price(String text) {
        // Sets priceText and priceChar; the text is pasted into the JSON unescaped.
        return new PriceNode.PriceData(JSON.parseObject("{\"priceText\":\"" + text + "\",\"priceChar\":\"¥\"}"));
    }
}
