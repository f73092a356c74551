/*
 * Tests a two-level area picker under Robolectric, with one controller serving both levels.
 * Tapping a region that is not a leaf asks the presenter for its sub-areas. Tapping a leaf reports
 * the pick together with its region's name. The fake presenter records each request, then feeds
 * two fixed leaf areas back into the same controller. That lets two taps at the same position walk
 * from a region down to a city.
 */
package com.taobao.tao.sku.presenter.area.widget;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.tao.sku.uimodel.AreaNewItemVO;
import com.taobao.tao.sku.widget.viewpager.SkuViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tb.AreaPresenter;

import static org.junit.Assert.assertEquals;

/** The area list: a region with areas under it asks for the next level, a last-level area is the pick. */
@RunWith(RobolectricTestRunner.class)
public class AreaViewControllerTest {

    /**
     * Fills in only what the test relies on: query is the id, text is the shown name, and leaf
     * decides whether a tap opens a further level or ends the pick.
     */
    private static AreaNewItemVO area(String id, String name, boolean leaf) {
        AreaNewItemVO vo = new AreaNewItemVO();
        vo.query = id;
        vo.text = name;
        vo.leaf = leaf;
        return vo;
    }

    @Test
    public void aRegionLoadsItsAreasAndALeafIsPickedWithItsRegion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout parent = new LinearLayout(activity);
        LinearLayout tabs = new LinearLayout(activity);
        // The three children carry the resource ids textViewsLayout, secondLine and sectionLayout
        // under the parent that is handed to the controller. The pager is read back later to count
        // the listed areas.
        tabs.setId(com.taobao.tao.sku.R.id.textViewsLayout);
        View line = new View(activity);
        line.setId(com.taobao.tao.sku.R.id.secondLine);
        SkuViewPager pager = new SkuViewPager(activity);
        pager.setId(com.taobao.tao.sku.R.id.sectionLayout);
        parent.addView(tabs);
        parent.addView(line);
        parent.addView(pager);
        activity.setContentView(parent);

        final List<String> asked = new ArrayList<>();
        // The presenter is built inside the controller's constructor call, so it cannot refer to a
        // plain local holding that controller. This one-slot array gives it a final reference that
        // is filled in afterwards.
        final AreaViewController[] controller = new AreaViewController[1];
        final AreaNewItemVO zhejiang = area("330000", "浙江省", false);
        controller[0] = new AreaViewController(parent, new AreaPresenter() {
            @Override
            public String getNormalAreaId() {
                return "";
            }

            @Override
            public void loadSubArea(AreaNewItemVO region, int level) {
                asked.add(region.query + "@" + level);
                // Plays the reply to the request: the controller is first moved to the requested
                // level, then filled with two leaf cities under the tapped region. That region
                // later supplies preName.
                controller[0].setIndex(level);
                controller[0].init(Arrays.asList(area("330100", "杭州市", true), area("330200", "宁波市", true)), region);
            }
        });
        final List<String> picked = new ArrayList<>();
        controller[0].setOnAreaSellectedListener(new AreaViewController.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(String preName, String areaName, String areaId) {
                picked.add(preName + "|" + areaName + "|" + areaId);
            }
        });
        // Level 0 starts with two regions, neither a leaf, and no parent region.
        controller[0].init(Arrays.asList(area("110000", "北京市", false), zhejiang), null);

        // Position 1 is the second region, "330000", which is not a leaf. One loadSubArea call is
        // expected, recorded as "330000@1", and the pager then holds the two cities.
        controller[0].onItemClick(null, null, 1, 1);
        assertEquals(Arrays.asList("330000@1"), asked);
        assertEquals(2, pager.getAdapter().getCount());

        // Position 1 now falls on the second city, a leaf. The listener receives the region name
        // given to init, the city name and its id: "浙江省|宁波市|330200".
        controller[0].onItemClick(null, null, 1, 1);
        assertEquals(Arrays.asList("浙江省|宁波市|330200"), picked);
    }
}
