/*
 * Resolves a shop deep link to the shop activity and builds the page with the Choreographer
 * paused. It then checks the header title, the gallery counters after an explicit measure and
 * layout, and a card's price text.
 */
package com.taobao.tphome.shop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TPHShopActivityTest {

    @Test
    public void shopLinkOpensTheShopPageTitledByItsHeaderWithItsPictureGallery() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/shop?shopId=1002"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(TPHShopActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // Once paused, frame callbacks follow the looper's clock, so the idleFor calls below
        // decide when frames run.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(TPHShopActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        TextView title = activity.findViewById(com.taobao.tphome.shop.R.id.tv_title);
        assertEquals("新中式木作工坊", title.getText().toString());

        // the shop's pictures: the app's own gallery widget, as the card's template names it
        android.view.View decor = activity.getWindow().getDecorView();
        // The gallery counters are read only after this exact 1080 by 1920 measure and layout
        // followed by another 500 ms of looper time.
        decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        TextView total = activity.findViewById(com.taobao.tphome.R.id.total_label);
        // The gallery reports two pictures with the first one current.
        assertEquals("2", total.getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(com.taobao.tphome.R.id.index_label)).getText().toString());
        // its item's card shows the price that the data carries as a bare number
        assertTrue(com.taobao.tphome.host.Views.shownTexts(activity.getWindow().getDecorView()).contains("¥2199"));
    }
}
