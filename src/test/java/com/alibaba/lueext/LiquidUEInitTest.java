package com.alibaba.lueext;

import com.alibaba.liquidue.LiquidUEEngine;
import android.content.Intent;
import android.net.Uri;

import com.taobao.tphome.frontpage.subpage.trending.TPTrendingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import app.support.StrategyConfigLoader;

import static com.taobao.tphome.host.Views.settle;
import static com.taobao.tphome.host.Views.texts;
import static org.junit.Assert.assertTrue;

/** The launch job InitLiquidUE: the preset's launch fetch brings the server's strategies, which then run on the feed. */
@RunWith(RobolectricTestRunner.class)
public class LiquidUEInitTest {

    @Test
    public void launchFetchesStrategiesThatKeepForTheNextStartAndBadgeTheTrendCards() {
        ShadowChoreographer.setPaused(true);
        settle();
        assertTrue(LiquidUEEngine.getInstance().getStrategies().containsKey("liquid_set_data"));
        // saved with the launch fetch itself, so the next start loads both
        String saved = StrategyConfigLoader.load().toJSONString();
        assertTrue(saved, saved.contains("feed_card_badge") && saved.contains("fetch_on_launch"));
        // the trending page registers common_data_executor; its 奶油风 tab carries the lue plugin, whose set-data
        // event runs the strategy: the badge is merged into the feed cards as they mount
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/trending?categoryId=101"));
        TPTrendingActivity trending = Robolectric.buildActivity(TPTrendingActivity.class, link).setup().get();
        settle();
        List<String> shown = texts(trending.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("奶油风客厅") && shown.contains("编辑精选"));
    }
}
