/*
 * Checks the SKU gallery view model under Robolectric. Each test fills a multimedia model with
 * panorama child pages and gives the gallery a stub for its parent utils. It then binds the model,
 * attaches the gallery's content view to an activity, settles layout and reads the recycler view
 * the gallery exposes. The shrink and extend states are measured by the recycler's attached child
 * count, taken as a baseline before each switch.
 */
package com.taobao.android.detail.kit.container.biz;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.detail.datasdk.model.datamodel.node.ItemNode;
import com.taobao.android.detail.kit.container.MultiMediaViewModel;
import com.taobao.android.detail.sdk.vmodel.main.MultiMediaModel;
import com.taobao.android.detail.sdk.vmodel.main.PanoramaSubItemModel;
import com.taobao.android.detail.sdk.vmodel.main.SubItemModel;
import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.support.DeviceInfo2;

import static org.junit.Assert.assertEquals;

/**
 * The SKU gallery of main-picture pages: a page for each panorama child, no index, and the shrink
 * state takes the current (first) page's neighbour out of the list until the gallery extends again.
 */
@RunWith(RobolectricTestRunner.class)
public class SkuGalleryViewModelTest {

    @Test
    public void pagesComeFromTheChildModelsAndShrinkDetachesTheNeighboursUntilExtend() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkuGalleryViewModel gallery = new SkuGalleryViewModel(activity);
        MultiMediaModel model = new MultiMediaModel();
        for (int i = 0; i < 3; i++) {
            PanoramaSubItemModel page = new PanoramaSubItemModel();
            page.coverImageUrl = "https://images.example/sku/" + i + ".jpg";
            model.childModels.add(page);
        }
        // The view is fetched before bindModel but attached only after it, so binding happens on a
        // detached view and layout first runs at the settle.
        View root = gallery.getViewHolder().getContentView();
        // the host gallery's utils, which each page asks for its tap listener
        gallery.setParentModelUtils(new MultiMediaViewModel.ParentModelUtils() {
            @Override
            public View.OnClickListener createClickListener(int index, GalleryViewModel.ClickCallback callback) {
                // A null listener leaves each page with no tap handler, and the other callbacks do
                // nothing, so no host reaction can alter the view tree while it is being counted.
                return null;
            }

            @Override
            public void handleClick(ItemNode itemNode) {
            }

            @Override
            public void notifyModel(ItemNode itemNode) {
            }

            @Override
            public void notifyLoadFailed(SubItemModel model) {
            }
        });
        gallery.bindModel(model);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(root,
                new ViewGroup.LayoutParams(20000, 400));
        // Settling lets the recycler lay out, so the counts below are real attached views. The
        // 20000-pixel width gives room for the first page's neighbour to be laid out beside it.
        Views.settle();

        RecyclerView pages = gallery.mGalleyView;
        // All three child models become adapter items, however many of them are laid out.
        assertEquals(3, pages.getAdapter().getItemCount());
        assertEquals(View.GONE, gallery.mIndexView.getVisibility());
        // The baseline is read, not fixed, because how many pages fit depends on the page width.
        // With the first page current, shrinking must leave exactly one fewer.
        int shown = pages.getChildCount();

        gallery.switchToState(SkuGalleryViewModel.SKU_GALLERY_STATE_SHRINK);
        assertEquals(shown - 1, pages.getChildCount());
        // Extending brings the attached count back to the baseline, so the detach is undone.
        gallery.switchToState(SkuGalleryViewModel.SKU_GALLERY_STATE_EXTEND);
        assertEquals(shown, pages.getChildCount());
    }

    @Test
    public void shrinkOnALaterPageDetachesOnlyItsLaidOutNeighbour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkuGalleryViewModel gallery = new SkuGalleryViewModel(activity);
        MultiMediaModel model = new MultiMediaModel();
        for (int i = 0; i < 5; i++) {
            PanoramaSubItemModel page = new PanoramaSubItemModel();
            page.coverImageUrl = "https://images.example/sku/" + i + ".jpg";
            model.childModels.add(page);
        }
        View root = gallery.getViewHolder().getContentView();
        gallery.setParentModelUtils(new MultiMediaViewModel.ParentModelUtils() {
            @Override
            public View.OnClickListener createClickListener(int index, GalleryViewModel.ClickCallback callback) {
                return null;
            }

            @Override
            public void handleClick(ItemNode itemNode) {
            }

            @Override
            public void notifyModel(ItemNode itemNode) {
            }

            @Override
            public void notifyLoadFailed(SubItemModel model) {
            }
        });
        gallery.bindModel(model);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(root,
                new ViewGroup.LayoutParams(DeviceInfo2.screen_width + 80, 400));
        Views.settle();

        // the user has paged to the fourth page; the fifth shows at its edge
        RecyclerView pages = gallery.mGalleyView;
        pages.scrollToPosition(3);
        Views.settle();
        // scrollToPosition jumps without a scroll gesture, so the idle state is reported by hand.
        // The next assertion shows the gallery then takes page 3 as current.
        pages.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(3, gallery.mGalleyView.getCurrentPosition());
        // The baseline is taken with the fourth page current and its neighbour laid out.
        int shown = pages.getChildCount();

        gallery.switchToState(SkuGalleryViewModel.SKU_GALLERY_STATE_SHRINK);
        assertEquals(shown - 1, pages.getChildCount());
        // Child 0 is still adapter position 3, so the view that was removed is the page after the
        // current one, not the current page.
        assertEquals(3, pages.getChildAdapterPosition(pages.getChildAt(0)));
    }
}
