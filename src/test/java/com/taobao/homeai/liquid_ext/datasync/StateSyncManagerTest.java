/*
 * Checks that template-configured fields flow from page JSON into the StateHub store and back into
 * the container's cells. updateConfig has to come before writeData, because the config names the
 * template, namespace, state type, index path and value path. writeData then stores each matching
 * item's value under stateType_index, and readData copies the stored values back into the shown
 * cells.
 */
package com.taobao.homeai.liquid_ext.datasync;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.android.statehub.StateHubManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.support.TangramContainer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StateSyncManagerTest {

    /**
     * A one-card page with two items: a post_card with id 7 carrying the given like count, and a
     * banner with id 8 that no config entry names.
     */
    static JSONArray page(String likeCount) {
        return JSON.parseArray("[{\"id\":\"c1\",\"name\":\"oneColumn\",\"items\":["
                + "{\"componentName\":\"post_card\",\"id\":\"7\",\"interact\":{\"likeCount\":\"" + likeCount + "\"}},"
                + "{\"componentName\":\"banner\",\"id\":\"8\",\"interact\":{\"likeCount\":\"0\"}}]}]");
    }

    @Test
    public void templateFieldsGoToStateHubAndComeBackIntoTheShownCells() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TangramContainer container = new TangramContainer.Builder(activity, "sync").setRecyclerView(new RecyclerView(activity)).build();
        // Obtained for this container; the second test builds a manager without one.
        IStateSyncManager sync = StateSyncManager.getInstance(container);
        // the page's template config: the post card's like count, by post id, in the namespace the item names
        sync.updateConfig(JSON.parseArray("[{\"type\":\"state\",\"templateName\":\"post_card\",\"info\":"
                + "{\"nsKey\":\"community\",\"stateType\":\"like\",\"indexOp\":\"id\",\"valueOp\":\"interact.likeCount\"}}]"));

        JSONArray first = page("3");
        container.setCardsFromArray(first);
        // With indexOp id and valueOp interact.likeCount, item 7 is stored in namespace community
        // under like_7 with value 3. The banner is skipped because its template is not post_card.
        sync.writeData(first);
        assertEquals("3", StateHubManager.getInstance().getState("community", "like_7"));
        assertEquals(null, StateHubManager.getInstance().getState("community", "like_8"));

        // a like elsewhere changes the state; the page reads it back when it shows again
        StateHubManager.getInstance().setState("community", "like_7", "4");
        // Reads like_7 back into cell 0's interact.likeCount, turning 3 into 4, while the banner
        // cell keeps its 0.
        sync.readData(container);
        assertEquals("4", container.getCells().get(0).l.getJSONObject("interact").getString("likeCount"));
        assertEquals("0", container.getCells().get(1).l.getJSONObject("interact").getString("likeCount"));
    }

    @Test
    public void aContainerWithoutItemsDoesNotStopTheNextFromSyncing() {
        IStateSyncManager sync = new StateSyncManager();
        sync.updateConfig(JSON.parseArray("[{\"type\":\"state\",\"templateName\":\"post_card\",\"info\":"
                + "{\"nsKey\":\"community\",\"stateType\":\"like\",\"indexOp\":\"id\",\"valueOp\":\"interact.likeCount\"}}]"));
        JSONArray data = page("5");
        // A card with no items key is placed first, ahead of the card holding the post, and the
        // post's value must still be written.
        data.add(0, JSON.parseObject("{\"id\":\"c0\",\"name\":\"oneColumn\"}"));
        sync.writeData(data);
        assertEquals("5", StateHubManager.getInstance().getState("community", "like_7"));
    }
}
