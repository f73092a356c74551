/*
 * Loads TemplateDataPlugin with three entries: one with only commonData, one with only a template,
 * and one with both. It then mounts a post_card cell and checks that the cell receives the
 * complete entry's commonData.
 */
package com.taobao.homeai.liquid_ext.plugin;

import com.alibaba.fastjson.JSON;
import com.tmall.wireless.tangram3.structure.BaseCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.support.ComponentInfo;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TemplateDataPluginTest {

    @Test
    public void entriesWithoutTemplatesOrCommonDataDoNotStopTheCellFromMounting() {
        TemplateDataPlugin plugin = new TemplateDataPlugin();
        // Only the third entry both names post_card and has commonData, so its source value feed
        // is the one expected on the cell.
        plugin.updateData("{\"info\":{\"data\":[{\"commonData\":{\"a\":\"1\"}},{\"template\":[\"post_card\"]},"
                + "{\"template\":[\"post_card\"],\"commonData\":{\"source\":\"feed\"}}]}}");
        BaseCell cell = new BaseCell();
        cell.k = new ComponentInfo(JSON.parseObject("{\"name\":\"post_card\"}"));

        // The view argument is null, as only the cell is checked.
        plugin.beforeMountView(cell, null);

        assertEquals("feed", cell.l.getString("source"));
    }
}
