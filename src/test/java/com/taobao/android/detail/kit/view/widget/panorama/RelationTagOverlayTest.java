/*
 * Robolectric tests of RelationTagOverlay: requestExtraRelation for an item adds one AliImageView
 * per tag to the given FrameLayout, and check compares each view's url, size and margins with the
 * tag's expected centre. The parent is attached and laid out first by panorama, because the
 * expected positions come from its width and height. An item with no tags adds no children.
 */
package com.taobao.android.detail.kit.view.widget.panorama;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.support.DeviceInfo2;

import static org.junit.Assert.assertEquals;

/**
 * The panorama's tag icons: the relation query (mtop.taobao.diva.extra.relation.query) for the item
 * gives icons placed on the centred square of the picture, lower z first.
 */
@RunWith(RobolectricTestRunner.class)
public class RelationTagOverlayTest {

    private FrameLayout panorama(Activity activity) {
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // Layout must finish so that getWidth and getHeight return the real size used by both the
        // overlay and the test.
        Views.settle(activity);
        return parent;
    }

    @Test
    public void theItemsTagsArePlacedOnThePicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = panorama(activity);
        // The parent is 1080 wide, so the square is 1080 by 1080 and the percentages below are of
        // 1080, for example 70% gives 756.
        assertEquals(1080, parent.getWidth());
        // The square is centred vertically; for a parent 1920 high, top = (1920 - 1080) / 2 = 420.
        int top = (parent.getHeight() - 1080) / 2;

        new RelationTagOverlay(parent).requestExtraRelation("3001", "0.5", "2d");
        Views.settle();

        // Two tags are added in z order, so the lower z is child 0.
        assertEquals(2, parent.getChildCount());
        // z 1: the leg, 72 wide (36 dp shown) at 70% / 80% of the square
        check(parent.getChildAt(0), "https://images.example/tag/3001_leg.png", 36, 756, top + 864);
        // z 2: the cushion, 96 wide (48 dp shown) at 30% / 55%
        check(parent.getChildAt(1), "https://images.example/tag/3001_cushion.png", 48, 324, top + 594);
    }

    @Test
    public void anItemWithoutTagsAddsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = panorama(activity);
        new RelationTagOverlay(parent).requestExtraRelation("999999", "0.5", "2d");
        Views.settle();
        // No tags come for this item, so the parent gains no child at all.
        assertEquals(0, parent.getChildCount());
    }

    private static void check(View child, String url, int dp, int centreX, int centreY) {
        // The expected size is given in dp and converted to pixels, so the check holds at any
        // density.
        int size = DeviceInfo2.toPx(dp);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        assertEquals(url, ((AliImageView) child).getImageUrl());
        assertEquals(size, lp.width);
        // Margins place the top-left corner, so the expected margin is the centre minus half the
        // size; the delta of 1 allows for rounding.
        assertEquals(centreX - size / 2, lp.leftMargin, 1);
        assertEquals(centreY - size / 2, lp.topMargin, 1);
    }
}
