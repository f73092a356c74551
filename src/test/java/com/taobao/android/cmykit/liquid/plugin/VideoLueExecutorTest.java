/*
 * Feeds LiquidSetDataEvent and LiquidAppendDataEvent lists of video cells to the VideoLueExecutor
 * singleton. It then asks the executor which URL follows a given one, by a key derived from the
 * event's layoutContainer. The tests expect a set event to start a container's list and an append
 * event to add to its end, so lookups walk the URLs in the order they were given.
 */
package com.taobao.android.cmykit.liquid.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.liquidue.ExecutorEventPoster;
import com.alibaba.liquidue.model.LUEStrategy;
import com.alibaba.lueext.event.LiquidAppendDataEvent;
import com.alibaba.lueext.event.LiquidSetDataEvent;
import com.tmall.wireless.tangram3.structure.BaseCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.CellData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The list's video URLs, recorded from the data events that LuePlugin posts, and asked for by the video plugin by its container. */
@RunWith(RobolectricTestRunner.class)
public class VideoLueExecutorTest {

    private final LUEStrategy strategy = new LUEStrategy("video", "running", "video_preload", "liquid_set_data", "video_executor", new JSONObject(), null);

    /**
     * Builds one CellData holding a cell per URL, in argument order, each with contentType "2" and
     * its videoUrl.
     */
    private static List<CellData> videos(String... urls) {
        CellData card = new CellData();
        for (String url : urls) {
            BaseCell cell = new BaseCell();
            cell.l.put("contentType", "2");
            cell.l.put("videoUrl", url);
            card.addCell(cell);
        }
        return Collections.singletonList(card);
    }

    /**
     * The executor receives the container under layoutContainer; the lookup key is String.valueOf
     * of that container's hashCode.
     */
    private static Map<String, Object> paramsOf(Object container) {
        Map<String, Object> params = new HashMap<>();
        params.put("layoutContainer", container);
        return params;
    }

    @Test
    public void theNextVideoOfASetListIsFoundByItsContainer() {
        // A new container in each test keeps this list apart from lists other tests leave in the
        // shared singleton, as long as their hash codes differ.
        Object container = new Object();
        VideoLueExecutor.getInstance().onExecute(new LiquidSetDataEvent("home_feed", videos("http://v.example/a.mp4", "http://v.example/b.mp4"), paramsOf(container)), strategy, new ExecutorEventPoster());
        String key = String.valueOf(container.hashCode());
        assertEquals("http://v.example/b.mp4", VideoLueExecutor.getInstance().getPreloadNextUrl(key, "http://v.example/a.mp4"));
        // b.mp4 is the last URL of the list, so nothing follows it and the lookup yields null.
        assertNull(VideoLueExecutor.getInstance().getPreloadNextUrl(key, "http://v.example/b.mp4"));
    }

    @Test
    public void appendedVideosFollowTheOnesAlreadySet() {
        Object container = new Object();
        VideoLueExecutor.getInstance().onExecute(new LiquidSetDataEvent("home_feed", videos("http://v.example/c.mp4"), paramsOf(container)), strategy, new ExecutorEventPoster());
        VideoLueExecutor.getInstance().onExecute(new LiquidAppendDataEvent("home_feed", videos("http://v.example/d.mp4"), paramsOf(container)), strategy, new ExecutorEventPoster());
        // c.mp4 was set and d.mp4 appended under the same container, so the URL after c is d.
        assertEquals("http://v.example/d.mp4", VideoLueExecutor.getInstance().getPreloadNextUrl(String.valueOf(container.hashCode()), "http://v.example/c.mp4"));
    }
}
