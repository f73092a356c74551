/*
 * Builds the video tab page from an init map and adds it to a fresh screen synchronously. It then
 * checks what the page shows and how it answers a page-properties request before and after it gets
 * a page model. It also checks what happens when its view is created a second time while still
 * attached.
 */
package com.taobao.pha.tb.video;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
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
import static org.junit.Assert.assertSame;

/**
 * The short-video tab page built from its init properties shows the player for its URL, and answers
 * getPageProperties once the page gets a video (queued until then).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {

    @Test
    public void showsThePlayerAndAnswersPagePropertiesWhenAVideoArrives() {
        VideoListFragment fragment = show();

        ViewGroup root = (ViewGroup) fragment.getView();
        // The first child of the root shows the page_url given at creation.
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
        // The page has no model yet, so the callback has not been called and the request waits.
        assertNull(answer[0]);
        PHAContainerModel.Page page = new PHAContainerModel.Page();
        page.pagePath = "https://market.example/video?id=2&spm=a.b";
        // Giving the page a model releases the waiting request: its answer is a JSON string whose
        // spm comes from the new pagePath's query, here a.b.
        fragment.updatePageModel(page);
        assertEquals("a.b", JSONObject.parseObject(answer[0]).getString("spm"));
    }

    @Test
    public void aViewRecreatedWhileStillAttachedLeavesTheOtherPagesViews() {
        VideoListFragment fragment = show();
        FragmentActivity activity = fragment.getActivity();
        ViewGroup pages = activity.findViewById(android.R.id.content);
        TextView otherPage = new TextView(activity);
        pages.addView(otherPage);

        // Calls onCreateView again while the fragment's view is still inside the content
        // container, next to another page's view.
        View root = fragment.onCreateView(LayoutInflater.from(activity), pages, null);
        assertSame(fragment.getView(), root);
        assertNull(root.getParent());
        // The second creation returns the same root and takes only that root out of the container;
        // the other page's view keeps its parent.
        assertSame(pages, otherPage.getParent());
    }

    /** The tab page for video 1, added to a new screen. */
    private static VideoListFragment show() {
        Map<String, Object> init = new HashMap<>();
        init.put("page_url", "https://market.example/video?id=1");
        init.put("page_key", "video");
        init.put("tab_header_height", 0);
        VideoListFragment fragment = VideoListFragment.newInstance(init);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment and creates its view before returning, so callers can
        // use getView at once.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }
}
