/*
 * Checks that ColoredTextListView shows a ColoredTextComponent's row even when one cell's colour
 * string lacks the leading '#'. It asserts one row TextView holding both cells' text.
 */
package app.support;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.ColoredTextComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ColoredTextListViewTest {

    /** An order table whose item has a colour the platform cannot read still shows its row. */
    @Test
    public void aRowWithAnUnreadableColourIsStillShown() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ColoredTextComponent table = new ColoredTextComponent();
        // One row of two cells. The first colour is written as #ff5000 and the second as ff5000
        // without the '#'.
        table.getData().put("rows", JSON.parseArray(
                "[[{\"text\":\"运费\",\"style\":{\"color\":\"#ff5000\"}},{\"text\":\"包邮\",\"style\":{\"color\":\"ff5000\"}}]]"));
        ColoredTextListView view = new ColoredTextListView(page);
        view.createView((Object) null);
        view.bindData(table);

        LinearLayout rows = view.container;
        assertEquals(1, rows.getChildCount());
        // Each cell's text is followed by four spaces, and the cells of a row are joined into a
        // single TextView.
        assertEquals("运费    包邮    ", ((TextView) rows.getChildAt(0)).getText().toString());
    }
}
