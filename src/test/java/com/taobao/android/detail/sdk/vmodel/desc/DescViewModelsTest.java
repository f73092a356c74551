/*
 * Builds CustomDataViewModel, TextViewModel and IframeViewModel with a null component and feeds
 * them JSON through applyJson or parseData. Pixel fields are compared with DeviceInfo2.toPx of the
 * expected dp value, so the asserts hold at any screen density. The custom-data test applies JSON
 * twice to show that a later call replaces the height but keeps a url it does not mention.
 */
package com.taobao.android.detail.sdk.vmodel.desc;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.support.DeviceInfo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Description view models read their component data: texts, sizes in dp turned to pixels, and fallbacks for bad values. */
@RunWith(RobolectricTestRunner.class)
public class DescViewModelsTest {

    @Test
    public void customDataKeepsValuesAsTextAndFallsBackTo100dpForABadHeight() {
        CustomDataViewModel model = new CustomDataViewModel(null);
        // Before any JSON is applied the model reports itself invalid; after applyJson with a url
        // it is valid.
        assertTrue(model.isInvalid());
        model.applyJson(JSON.parseObject("{\"url\":\"https://m.tphome.com/size\",\"data\":{\"count\":12},\"config\":{\"height\":\"abc\"}}"));
        assertFalse(model.isInvalid());
        // The number 12 under data is kept as the string "12".
        assertEquals("12", model.data.get("count"));
        // "abc" cannot be read as a height, so 100 dp is used.
        assertEquals(DeviceInfo2.toPx(100), model.height);

        // This second applyJson has no url, and the url from the first call stays in place.
        model.applyJson(JSON.parseObject("{\"config\":{\"height\":\"40\"}}"));
        assertEquals(DeviceInfo2.toPx(40), model.height);
        assertEquals("https://m.tphome.com/size", model.url);
    }

    @Test
    public void textSizesAreInPixelsWithFontSizeFallingBackTo14() {
        TextViewModel model = new TextViewModel(null);
        model.parseData(JSON.parseObject("{\"text\":\"纯实木框架\",\"textHeight\":20,\"fontSize\":\"big\",\"alignment\":\"1\",\"hasDoubleLine\":false}"));
        assertEquals("纯实木框架", model.text);
        assertEquals(DeviceInfo2.toPx(20), model.textHeight);
        // "big" is not a number, so the font size falls back to 14 dp.
        assertEquals(DeviceInfo2.toPx(14), model.fontSize);
        // The string "1" is parsed into the int alignment 1.
        assertEquals(1, model.alignment);
        assertEquals(35023, model.getViewModelType());
    }

    @Test
    public void anIframeWithoutDataKeepsItsUrl() {
        IframeViewModel model = new IframeViewModel(null);
        model.applyJson(JSON.parseObject("{\"url\":\"https://m.tphome.com/desc\",\"height\":300}"));
        assertEquals("https://m.tphome.com/desc", model.url);
        // An iframe with a url but no data still counts as valid.
        assertFalse(model.isInvalid());
    }

    @Test
    public void textWithoutHeightOrDoubleLineReadsZeroAndFalse() {
        TextViewModel model = new TextViewModel(null);
        model.parseData(JSON.parseObject("{\"text\":\"纯实木框架\"}"));
        assertEquals("纯实木框架", model.text);
        // A missing textHeight reads as 0, not as toPx of any default.
        assertEquals(0, model.textHeight);
        assertFalse(model.hasDoubleLine);
    }
}
