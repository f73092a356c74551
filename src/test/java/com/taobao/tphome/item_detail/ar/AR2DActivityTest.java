/*
 * Drives the AR placement screen the way a user reaches it: a detail page for item 3001 is opened,
 * its AR button is tapped, and the intent that tap starts is reused to build AR2DActivity. The
 * tests cover a denied camera request, SKU changes and add-to-cart inside the AR view, and
 * recreation from saved state. A test that wants the AR fragment must grant the camera before
 * building the activity; otherwise the screen opens on the permission dialog.
 */
package com.taobao.tphome.item_detail.ar;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.tphome.item_detail.DetailActivity;
import com.taobao.tphome.item_detail.DetailActivityTest;
import com.taobao.tphome.sku.HASkuFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AR2DActivityTest {

    /**
     * Runs DetailActivityTest's setup on a throwaway instance, so whatever DetailActivityTest.open
     * and settle depend on is prepared before arIntentFromDetail opens the detail page.
     */
    @Before
    public void setUp() {
        new DetailActivityTest().setUp();
    }

    /** The AR button of the header's image slider, shown for an item whose image menu offers AR. */
    private static View arButton(View view) {
        // Depth-first search in child order. A view matches only if it is a visible ImageView
        // whose drawable Robolectric records as built from the AR icon resource, and the first
        // match is returned. The result is null when the subtree holds no such view.
        if (view instanceof ImageView && view.getVisibility() == View.VISIBLE && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.tphome_detail_ar_icon) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = arButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent arIntentFromDetail() {
        DetailActivity detail = DetailActivityTest.open("3001");
        arButton(detail.findViewById(com.taobao.tphome.item_detail.R.id.header_container)).performClick();
        // getNextStartedActivity removes and returns the next recorded start; if the tap started
        // nothing it is null and the next line throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AR2DActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3001", intent.getStringExtra("itemId"));
        return intent;
    }

    @Test
    public void cameraIsAskedForAndADenialOffersTheSettings() {
        // No camera permission is granted in this test, so setup leads to the request dialog
        // instead of the AR view.
        AR2DActivity activity = Robolectric.buildActivity(AR2DActivity.class, arIntentFromDetail()).setup().get();
        DetailActivityTest.settle();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("AR摆放功能需要您开启摄像头权限", shadowOf(ask).getMessage().toString());
        // The negative button stands for the user refusing; the screen must then show its settings
        // entry and leave the AR container empty.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        DetailActivityTest.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting).getVisibility());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.ar_fragment_container));
    }

    @Test
    public void skuChangeRequestsThatSkusCutOutImage() {
        // Granting the camera before building makes setup go straight to the AR view and the SKU
        // panel.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AR2DActivity activity = Robolectric.buildActivity(AR2DActivity.class, arIntentFromDetail()).setup().get();
        DetailActivityTest.settle();
        AR2DFragment ar = (AR2DFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ar_fragment_container);
        assertNotNull(ar);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.ar_sku_panel_container) instanceof HASkuFragment);

        // SKU 30011 has a cut-out in the test's responses, so the model takes its id and image
        // URL; 39999 has none and ends in the failure toast below.
        ar.changeSKU("3001", "30011");
        DetailActivityTest.settle();
        // the server gave this SKU's cut-out; its image is fetched next (no image host answers here)
        assertEquals("30011", ar.mAR2DModel.skuId);
        assertEquals("https://images.example/ar/30011.png", ar.mAR2DModel.imageUrl);
        // the cart button adds the chosen SKU to the bag
        activity.findViewById(R.id.ar_cart).performClick();
        DetailActivityTest.settle();
        assertTrue(ShadowToast.showedToast("加购成功"));

        ar.changeSKU("3001", "39999");
        DetailActivityTest.settle();
        assertTrue(ShadowToast.showedToast("请求失败，请稍后再试"));
    }

    @Test
    public void aRotatedPageKeepsOneArViewAndOneSkuPanelWhoseButtonStillOpensIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = arIntentFromDetail();
        ActivityController<AR2DActivity> first = Robolectric.buildActivity(AR2DActivity.class, intent).setup();
        DetailActivityTest.settle();
        // the page goes away as a rotation takes it and comes back from the state it saved
        Bundle saved = new Bundle();
        // Pause, save, stop, destroy is the order Android uses when a rotation tears the activity
        // down; the new controller restores from that Bundle, so fragments saved by the first
        // instance come back.
        first.pause().saveInstanceState(saved).stop().destroy();
        AR2DActivity activity = Robolectric.buildActivity(AR2DActivity.class, intent).setup(saved).get();
        DetailActivityTest.settle();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Counting by type catches a restored fragment sitting next to a freshly added duplicate,
        // which findFragmentById alone would hide.
        int ar = 0, sku = 0;
        for (Fragment fragment : fragments.getFragments()) {
            ar += fragment instanceof AR2DFragment ? 1 : 0;
            sku += fragment instanceof HASkuFragment ? 1 : 0;
        }
        assertEquals(1, ar);
        assertEquals(1, sku);
        Fragment panel = fragments.findFragmentById(R.id.ar_sku_panel_container);
        // commitNow applies the hide before the click, so the assertion can only pass if the SKU
        // button acts on the restored panel instance.
        fragments.beginTransaction().hide(panel).commitNow();
        activity.findViewById(R.id.ar_sku).performClick();
        DetailActivityTest.settle();
        assertFalse(panel.isHidden());
    }
}
