/*
 * Checks that destroying a unit-center card by its key also acts on the Weex render instance the
 * card was built with. It registers a layout with the layout sync service, builds a card through
 * the UnitCenterServiceV2 singleton, then destroys that card by the same key.
 */
package com.taobao.unit.center.mdc;

import android.view.View;

import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;
import com.taobao.unit.center.templatesync.ILayoutSyncService;
import com.taobao.unit.center.templatesync.LayoutSyncService;
import com.taobao.unit.center.templatesync.unitcenter.model.UnitCenterParams;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UnitCenterServiceV2Test {

    @Test
    public void destroyingAWeexCardDestroysItsRenderInstance() {
        // The layout is stored under namespace "im" with id 30001; templateData below names this
        // same namespace and id.
        UnitCenterLayoutInfoModel layout = new UnitCenterLayoutInfoModel();
        layout.layoutId = "30001";
        layout.layoutType = 1;
        ((LayoutSyncService) DelayInitContainer.getInstance().get(ILayoutSyncService.class)).putLayoutInfoModel("im", layout);

        UnitCenterParams params = new UnitCenterParams();
        params.context = RuntimeEnvironment.getApplication();
        // The key ties the card to the onDestroyUnitCenter call below, which must pass the same
        // "msg-1".
        params.key = "msg-1";
        params.templateData = "{\"nameSpace\":\"im\",\"layoutId\":\"30001\"}";
        params.wxURL = "https://m.example.com/card.js";
        View card = UnitCenterServiceV2.getInstance().onUnitCenterView(params);

        UnitCenterServiceV2.getInstance().onDestroyUnitCenter("msg-1");

        // The card's tag is cast to WXSDKInstance, so the test needs the card to keep its render
        // instance there, and g() is read only after the destroy.
        assertTrue(((WXSDKInstance) card.getTag()).g());
    }
}
