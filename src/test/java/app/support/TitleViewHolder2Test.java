/*
 * Checks that TitleViewHolder2 undoes the new-title layout when it is rebound. The first model has
 * a short new title and one important prop; the second has only a classic title. With
 * DetailStructure.enableNewTitle on, both are bound into the row from the first createView. The
 * test then checks the shown texts and the main title's maximum line count. The flag is static, so
 * tearDown turns it off again.
 */
package app.support;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.kit.R;
import com.taobao.android.detail.sdk.structure.DetailStructure;
import com.taobao.android.detail.sdk.vmodel.main.TitleViewModel;
import com.taobao.tphome.host.Views;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class TitleViewHolder2Test {

    @After
    public void tearDown() {
        // Reset after each test, so the static flag cannot carry over into later tests run in the
        // same process.
        DetailStructure.enableNewTitle = false;
    }

    /**
     * The detail list recycles the title row from an item with a one-line new title and its key
     * props to an item with only a classic title: the last item's props are gone and the title
     * has its two lines again.
     */
    @Test
    public void aRecycledTitleRowDropsTheLastItemsPropsAndGetsItsTwoLinesBack() {
        // Set before the holder is built and bound, so the first bind takes the new-title path.
        DetailStructure.enableNewTitle = true;
        TitleViewHolder2 holder = new TitleViewHolder2(RuntimeEnvironment.getApplication());
        TitleViewModel first = title("{\"title\":\"北欧实木餐桌\",\"newTitle\":\"实木餐桌\","
                + "\"importantProps\":[{\"name\":\"材质\",\"value\":\"橡木\"}]}");
        View row = holder.createView(first);
        holder.bindData(first);
        // The new title comes first, then the prop, its name and value joined with no separator:
        // "材质" and "橡木" give "材质橡木".
        assertEquals(Arrays.asList("实木餐桌", "材质橡木"), Views.shownTexts(row).subList(0, 2));

        TitleViewModel next = title("{\"title\":\"简约布艺沙发 三人位 客厅小户型\"}");
        holder.createView(next);
        holder.bindData(next);
        // subList throws if no text is shown, so an empty row also fails here.
        assertEquals(Arrays.asList("简约布艺沙发 三人位 客厅小户型"), Views.shownTexts(row).subList(0, 1));
        assertFalse(Views.shownTexts(row).contains("材质橡木"));
        // A main title of two lines shows that the one-line limit from the first bind was undone.
        assertEquals(2, ((TextView) row.findViewById(R.id.detail_main_title)).getMaxLines());
    }

    private static TitleViewModel title(String mapping) {
        ComponentModel component = new ComponentModel();
        component.mapping = JSON.parseObject(mapping);
        return new TitleViewModel(component, null);
    }
}
