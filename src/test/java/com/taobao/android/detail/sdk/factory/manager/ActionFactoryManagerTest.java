/*
 * Exercises the shared ActionFactoryManager singleton with actions parsed from JSON by the action
 * helper. The built-in factory turns "open_url" into a LinkEvent and "user_track" into a
 * TrackEvent, filling "${...}" placeholders from the NodeBundle's data. It returns null for a type
 * it does not know. The second test registers an anonymous factory at MAX_PRIORITY, and for its
 * one url that factory's event replaces the default LinkEvent.
 */
package com.taobao.android.detail.sdk.factory.manager;

import com.alibaba.fastjson.JSON;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ActionModel;
import com.taobao.android.detail.sdk.event.basic.LinkEvent;
import com.taobao.android.detail.sdk.event.basic.TrackEvent;
import com.taobao.android.trade.event.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.support.ActionFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A component's action becomes the detail SDK's event through the default action factory; unknown actions give none. */
@RunWith(RobolectricTestRunner.class)
public class ActionFactoryManagerTest {

    @Test
    public void actionsBecomeEventsFilledFromTheComponentData() {
        // The bundle holds the data that "${item.itemId}" is resolved against, so item.itemId 3001
        // becomes the "3001" asserted for the track params.
        NodeBundle bundle = new NodeBundle(JSON.parseObject("{\"item\":{\"itemId\":\"3001\"}}"));
        // The cast holds because open_url yields a LinkEvent whose url is the params' url, copied
        // unchanged.
        LinkEvent link = (LinkEvent) ActionFactoryManager.getInstance().createEvent(
                action("{\"type\":\"open_url\",\"params\":{\"url\":\"https://m.tphome.com/shop?id=5001\"}}"), bundle);
        assertEquals("https://m.tphome.com/shop?id=5001", link.url);

        TrackEvent track = (TrackEvent) ActionFactoryManager.getInstance().createEvent(
                action("{\"type\":\"user_track\",\"params\":{\"trackName\":\"Shop\",\"trackParams\":{\"item_id\":\"${item.itemId}\"}}}"), bundle);
        assertEquals("3001", track.trackParams.get("item_id"));

        // An action type that no factory handles gives null rather than throwing.
        assertNull(ActionFactoryManager.getInstance().createEvent(action("{\"type\":\"no_such_action\"}"), bundle));
    }

    @Test
    public void aFactoryOfHigherPriorityWinsOverTheDefault() {
        // This factory claims only the live url and returns null for every other action.
        ActionFactoryManager.getInstance().registerFactory(new ActionFactory() {
            @Override
            public Event createEvent(ActionModel actionModel, NodeBundle bundle) {
                boolean ours = actionModel.params != null
                        && "https://m.tphome.com/live".equals(actionModel.params.getString("url"));
                return ours ? new LinkEvent("tphome://live") : null;
            }
        }, AbsFactoryManager.MAX_PRIORITY);
        // A null bundle is enough because the registered factory never reads it; the https live
        // url comes back as the app-scheme link.
        LinkEvent link = (LinkEvent) ActionFactoryManager.getInstance().createEvent(
                action("{\"type\":\"open_url\",\"params\":{\"url\":\"https://m.tphome.com/live\"}}"), null);
        assertEquals("tphome://live", link.url);
    }

    private static ActionModel action(String json) {
        return new ActionModel(JSON.parseObject(json));
    }
}
