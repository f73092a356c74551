package com.taobao.pha.tb.video;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.phacontainer.PHAContainerModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The short-video tab page built from its init properties shows the player for its URL, and answers
 * getPageProperties once the page gets a video (queued until then).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {

    @Test
    public void showsThePlayerAndAnswersPagePropertiesWhenAVideoArrives() {
        Map<String, Object> init = new HashMap<>();
        init.put("page_url", "https://market.example/video?id=1");
        init.put("page_key", "video");
        init.put("tab_header_height", 0);
        VideoListFragment fragment = VideoListFragment.newInstance(init);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ViewGroup root = (ViewGroup) fragment.getView();
        assertEquals("https://market.example/video?id=1", ((TextView) root.getChildAt(0)).getText().toString());

        final String[] answer = new String[1];
        fragment.getPageProperties(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                answer[0] = (String) result;
            }

            @Override
            public void onError(String msg) {
                answer[0] = msg;
            }
        });
        assertNull(answer[0]);
        PHAContainerModel.Page page = new PHAContainerModel.Page();
        page.pagePath = "https://market.example/video?id=2&spm=a.b";
        fragment.updatePageModel(page);
        assertEquals("a.b", JSONObject.parseObject(answer[0]).getString("spm"));
    }
}
