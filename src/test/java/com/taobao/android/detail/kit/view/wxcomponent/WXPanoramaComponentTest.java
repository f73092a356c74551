package com.taobao.android.detail.kit.view.wxcomponent;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.view.widget.panorama.PanoramaView;
import com.taobao.tphome.host.Views;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The Weex panorama component: a page's src and cover props; the panorama can't play here (no native
 * library), so the cover shows, and only after the load error; appear and the activity's start replay it.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPanoramaComponentTest {

    @Test
    public void theCoverShowsAfterTheLoadErrorAndTheViewFollowsThePage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(page);
        WXPanoramaComponent component = new WXPanoramaComponent(instance, null, new BasicComponentData<View>("7", "panorama", "1"));
        PanoramaView view = (PanoramaView) component.createView();
        page.setContentView(view);
        component.bindData(component);

        component.setPanoramaCoverUrl("https://images.example/cover/5001.jpg");
        component.setPanoramaUrl("https://images.example/pano/5001.mp4");
        AliImageView cover = (AliImageView) view.getChildAt(2);
        assertNull(cover.getImageUrl());
        Views.settle();
        assertEquals("https://images.example/cover/5001.jpg", cover.getImageUrl());
        assertEquals(View.VISIBLE, cover.getVisibility());
        // no logo on a Weex page
        assertEquals(View.GONE, ((ViewGroup) view.getChildAt(3)).getChildAt(0).getVisibility());

        // only an appeared view is replayed when the activity starts again; a disappeared one is not
        component.notifyAppearStateChange("appear", "up");
        instance.onActivityStop();
        Views.settle();
        cover.setImageUrl(null);
        instance.onActivityStart();
        Views.settle();
        assertEquals("https://images.example/cover/5001.jpg", cover.getImageUrl());
        component.notifyAppearStateChange("disappear", "up");
        Views.settle();
        cover.setImageUrl(null);
        instance.onActivityStart();
        Views.settle();
        assertNull(cover.getImageUrl());
        instance.onActivityDestroy();
    }
}
