/*
 * Checks that KeywordViewHolder drops an earlier bind's tags. The holder is created and bound for
 * one keyword, then createView and bindData run again for a second keyword. The tag container
 * under the first root must then hold only the second tag. model builds a view model holding one
 * RateKeyword made from a JSON entry.
 */
package app.support;

import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.RateNode;
import com.taobao.android.detail.sdk.vmodel.main.RateKeywordsViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class KeywordViewHolderTest {

    /**
     * A holder bound to one item's keywords and then to another's shows only the second item's
     * tags.
     */
    @Test
    public void reboundHolderShowsOnlyTheNewKeywords() {
        // The application context is enough here, so no activity is built.
        KeywordViewHolder holder = new KeywordViewHolder(RuntimeEnvironment.getApplication());
        RateKeywordsViewModel first = model("good", "12");
        // This root from the first createView is where the tags are read; the second createView's
        // result is ignored.
        ViewGroup root = (ViewGroup) holder.createView(first);
        holder.bindData(first);

        RateKeywordsViewModel second = model("fast", "3");
        holder.createView(second);
        holder.bindData(second);

        ViewGroup container = (ViewGroup) root.findViewById(R.id.info_community_container);
        List<String> tags = new ArrayList<>();
        // Every child of the container is cast to TextView, so any other kind of child would throw
        // ClassCastException.
        for (int i = 0; i < container.getChildCount(); i++) {
            tags.add(((TextView) container.getChildAt(i)).getText().toString());
        }
        assertEquals(1, tags.size());
        // The tag joins the word and the count as word(count): "fast" with "3" gives "fast(3)".
        assertEquals("fast(3)", tags.get(0));
    }

    private static RateKeywordsViewModel model(String word, String count) {
        RateKeywordsViewModel model = new RateKeywordsViewModel(null, null);
        JSONObject entry = new JSONObject();
        entry.put("word", word);
        entry.put("count", count);
        entry.put("type", 1);
        model.keywords.add(new RateNode.RateKeyword(entry));
        return model;
    }
}
