package app.support;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ScopedDataEditorTest {

    private static ScopedDataEditor editor(String editPosition, Object value) {
        JSONObject editInfo = new JSONObject();
        editInfo.put("editPosition", editPosition);
        return new ScopedDataEditor(editInfo, value);
    }

    /**
     * A comment's like count is written at a path into the feed data: a path whose list index is
     * past the list's end writes nowhere, and the object holding the list keeps its own values.
     */
    @Test
    public void aPathThroughAMissingListItemLeavesTheOtherValuesAlone() {
        JSONObject data = JSON.parseObject("{\"post\":{\"comments\":[{\"likeCount\":1}],\"likeCount\":7}}");

        editor("post.comments[3].likeCount", 9).apply(data);

        assertEquals(7, data.getJSONObject("post").getIntValue("likeCount"));
        assertEquals(1, data.getJSONObject("post").getJSONArray("comments").getJSONObject(0).getIntValue("likeCount"));
    }

    /** A write to a list item past the list's end is skipped rather than thrown from apply. */
    @Test
    public void aWritePastTheListsEndIsSkipped() {
        JSONObject data = JSON.parseObject("{\"tags\":[\"sofa\"]}");

        editor("tags[5]", "lamp").apply(data);

        assertEquals("[\"sofa\"]", data.getJSONArray("tags").toJSONString());
    }
}
