package app.support;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.main.TipViewModel;
import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TipHolderTest {

    /**
     * The detail list binds the tip row to an item without a tip, then to the next item, which
     * has one: the row hides for the first and shows the next item's tip.
     */
    @Test
    public void aTipRowBoundWithoutATipShowsTheNextItemsTip() {
        TipHolder holder = new TipHolder(RuntimeEnvironment.getApplication());
        TipViewModel empty = tip("");
        View row = holder.createView(empty);
        holder.bindData(empty);
        assertEquals(Collections.emptyList(), Views.shownTexts(row));

        TipViewModel next = tip("预计3天内发货");
        holder.createView(next);
        holder.bindData(next);
        assertEquals(Collections.singletonList("预计3天内发货"), Views.shownTexts(row));
    }

    private static TipViewModel tip(String text) {
        ComponentModel component = new ComponentModel();
        component.mapping = JSON.parseObject("{\"text\":\"" + text + "\"}");
        return new TipViewModel(component, null);
    }
}
