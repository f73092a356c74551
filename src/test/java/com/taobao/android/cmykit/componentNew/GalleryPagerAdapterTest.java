package com.taobao.android.cmykit.componentNew;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** A post's picture pager: the label layer of its first picture follows what the card asks for. */
@RunWith(RobolectricTestRunner.class)
public class GalleryPagerAdapterTest {

    /** A card that hides labels hides them on the first picture, and shows them again when asked. */
    @Test
    public void theFirstPicturesLabelsFollowTheCard() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryPagerAdapter adapter = new GalleryPagerAdapter("#FFFFFF");
        adapter.setItems(Collections.singletonList(new GalleryItem(JSONObject.parseObject(
                "{\"image\":\"https://img.example/sofa.jpg\",\"width\":750,\"height\":750,"
                        + "\"anchorPoints\":[{\"posX\":0.5,\"posY\":0.5,\"title\":\"布艺沙发\"}]}"), null)));
        FrameLayout pager = new FrameLayout(page);
        adapter.instantiateItem(pager, 0);
        View labels = adapter.getPageViews().get(0).findViewById(R.id.label_container);

        adapter.updateLabelVisibility("p1", false);
        assertEquals(View.INVISIBLE, labels.getVisibility());
        adapter.updateLabelVisibility("p1", true);
        assertEquals(View.VISIBLE, labels.getVisibility());
    }
}
