/*
 * Plays the detail page around the native SKU panel. A detail activity is given a page context
 * with its subscribers, plus one extra subscriber that records each AreaChangedEvent. The panel is
 * shown as a dialog, and an OpenAreaChooserEvent opens a full-screen vessel fragment. The test
 * then stands in for the chooser page by calling callNative twice: once to open the native area
 * list in the panel, once to report a picked area. The main looper is idled after each step that
 * queues work, because the assertions only hold after that work has run.
 */
package com.taobao.tao.sku.view;

import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.detail.core.event.basic.AreaChangedEvent;
import com.taobao.android.detail.core.open.DetailOpenContext;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeModel;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.tphome.detail.fragment.DetailFullScreenVesselFragment;
import com.taobao.tphome.detail.subscriber.SubscriberRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.DisplayUtils3;
import app.support.OpenAreaChooserEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native SKU panel as the detail page reaches it: the address chooser page asks for the native
 * area list, which back closes first; the area picked there goes to the page and closes the chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class MainSkuFragmentTest {

    @Test
    public void theChooserOpensTheNativeAreaListAndHandsOnThePickedArea() {
        DetailCoreActivity activity = Robolectric.buildActivity(DetailCoreActivity.class).setup().get();
        DetailOpenContext page = new DetailOpenContext(activity);
        // Registered before any event is posted, so a subscriber is in place to open the chooser
        // for the OpenAreaChooserEvent below.
        SubscriberRegistry.registerSubscribers(page, activity);
        final List<String> areas = new ArrayList<>();
        // Records each area change as areaId/addressId. It asks for main-thread delivery, which is
        // why the looper is idled before the list is read.
        page.registerSubscriber(AreaChangedEvent.class, new Event2<AreaChangedEvent>() {
            @Override
            public EventOutcome handleEvent(AreaChangedEvent event) {
                areas.add(event.areaId + "/" + event.addressId);
                return EventResult.SUCCESS;
            }

            @Override
            public ThreadMode getThreadMode() {
                return ThreadMode.MainThread;
            }
        });
        // Supplies item id 3001 and seller user id 77. These reappear as item_id and seller_id in
        // the chooser address checked below.
        activity.getDetailModel().nodeModel = new NodeModel(new NodeBundle(JSON.parseObject(
                "{\"item\":{\"itemId\":\"3001\"},\"seller\":{\"userId\":\"77\"}}")));
        MainSkuFragment sku = MainSkuFragment.newDialogInstance(activity);
        // The panel is stored on the detail model before it is shown. The later
        // open_native_area_view call shows the area list inside this fragment's view.
        activity.getDetailModel().skuView = sku;
        FragmentManager fm = activity.getSupportFragmentManager();
        sku.showAsDialog(fm);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        DisplayUtils3.getInstance().confirm(true);
        // Passes a chooser address and the current area "330100". The address the vessel receives
        // ends with currentAddress, item_id and seller_id appended in that order.
        EventCenter.post(activity, new OpenAreaChooserEvent("https://m.shop.example/address?from=detail", "330100"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DetailFullScreenVesselFragment chooser =
                (DetailFullScreenVesselFragment) fm.findFragmentByTag("DetailFullScreenVesselFragment");
        // In this setup the vessel's first child is a TextView holding the address it was asked to
        // load.
        String shown = ((TextView) chooser.getVesselView().getChildAt(0)).getText().toString();
        assertTrue(shown, shown.endsWith("&currentAddress=330100&item_id=3001&seller_id=77"));

        Map<String, Object> open = new HashMap<>();
        open.put("method", "open_native_area_view");
        // The map's method key selects the native action, and the second argument is null. The
        // area list inside the SKU panel is then expected to be visible.
        chooser.getVesselView().callNative(open, null);
        View areaList = sku.getView().findViewById(R.id.areaList);
        assertEquals(View.VISIBLE, areaList.getVisibility());
        // The first back is handled by the panel (true) and only hides the area list, so the panel
        // itself stays open.
        assertTrue(sku.onBackPressed());
        assertEquals(View.GONE, areaList.getVisibility());

        Map<String, Object> picked = new HashMap<>();
        picked.put("method", "sellected_area");
        // areaId is passed as a long and addressId as a string. The recorded event joins them as
        // "330106/9".
        picked.put("areaId", 330106L);
        picked.put("addressId", "9");
        chooser.getVesselView().callNative(picked, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[330106/9]", areas.toString());
        // Reporting the pick also removes the chooser, so no fragment is found under its tag.
        assertNull(fm.findFragmentByTag("DetailFullScreenVesselFragment"));
    }
}
