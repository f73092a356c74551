/*
 * Binds a panorama page that has a cover image but no panorama URL and gives it parent utils that
 * do nothing. It renders the page into its own view holder and runs one appear and disappear
 * cycle. The content view must end that cycle with no children.
 */
package com.taobao.android.detail.kit.subitem;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.detail.datasdk.model.datamodel.node.ItemNode;
import com.taobao.android.detail.kit.container.ContainerViewHolder;
import com.taobao.android.detail.kit.container.MultiMediaViewModel;
import com.taobao.android.detail.kit.container.biz.GalleryViewModel;
import com.taobao.android.detail.sdk.vmodel.main.PanoramaSubItemModel;
import com.taobao.android.detail.sdk.vmodel.main.SubItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A panorama page of the main-picture gallery. */
@RunWith(RobolectricTestRunner.class)
public class PanoramaViewModelTest {

    @Test
    public void aPageWithoutPanoramaUrlAppearsAndDisappearsWithoutAPanoramaView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PanoramaViewModel page = new PanoramaViewModel(activity);
        PanoramaSubItemModel model = new PanoramaSubItemModel();
        model.coverImageUrl = "https://images.example/sku/0.jpg";
        // The model is bound before the parent utils are set, and both come before the holder is
        // re-rendered.
        page.bindModel(model);
        page.setParentModelUtils(new MultiMediaViewModel.ParentModelUtils() {
            @Override
            public View.OnClickListener createClickListener(int index, GalleryViewModel.ClickCallback callback) {
                // No click listener is created, so the page has no tap handler during the cycle.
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
        ContainerViewHolder holder = page.getViewHolder();
        page.reRenderViewHolder(holder);

        // With only a cover URL set, appearing and then disappearing must leave nothing behind in
        // the content view.
        page.onAppeared();
        page.onDisappeared();
        assertEquals(0, ((ViewGroup) holder.getContentView()).getChildCount());
    }
}
