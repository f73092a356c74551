/*
 * Starts the gallery activity with an intent extra holding two picture models, then idles the main
 * looper so the work posted during start runs. It reads the counter, title, description and
 * head-picture views as the pager moves, and then taps a page. A second test opens the activity
 * with no extra at all.
 */
package com.taobao.android.detail.kit.extract.gallery;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.taobao.tphome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail SDK's full-screen gallery: pages of the key_pic_model list, "n/N" with each page's texts; a tap closes. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Test
    public void pagesShowCounterTitleAndTextAndATapCloses() {
        ArrayList<GalleryModel> models = new ArrayList<>();
        models.add(model("https://images.example/item/3001_1.png", "北欧实木三人沙发", "原木色", "https://images.example/tag/head.png"));
        models.add(model("https://images.example/item/3001_2.png", "侧面", "宽 210cm", null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra(GalleryActivity.EXTRA_PIC_MODEL, models);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // Idling runs the work the activity posted to the main looper while starting, so the first
        // page's texts are in place before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The counter is one-based: page index 0 of two models reads 1/2.
        assertEquals("1/2", text(activity, R.id.count));
        assertEquals("北欧实木三人沙发", text(activity, R.id.title));
        assertEquals("原木色", text(activity, R.id.desc));
        // The first model has a head picture path, so the head image shows. The second has none,
        // and the same view is GONE after paging.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_head).getVisibility());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", text(activity, R.id.count));
        assertEquals("侧面", text(activity, R.id.title));
        assertEquals("宽 210cm", text(activity, R.id.desc));
        assertEquals(View.GONE, activity.findViewById(R.id.image_head).getVisibility());

        // isFinishing is checked first so that the later true result can come only from the tap on
        // page 1's cached view.
        assertFalse(activity.isFinishing());
        ((GalleryPagerAdapter) pager.getAdapter()).getCachedView(1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openingWithoutPicturesShowsAnEmptyGallery() {
        // With no picture extra, the pager still gets an adapter with zero pages, and the activity
        // stays open.
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertFalse(activity.isFinishing());
    }

    /**
     * Builds one picture model. A null head leaves headDescPicPath null, which the first test
     * shows hides the head image.
     */
    private static GalleryModel model(String pic, String title, String desc, String head) {
        GalleryModel model = new GalleryModel();
        model.picPath = pic;
        model.title = title;
        model.desc = desc;
        model.headDescPicPath = head;
        return model;
    }

    /**
     * Converts the TextView's CharSequence to a String so that it compares by value with the
     * expected literal.
     */
    private static String text(GalleryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
