/*
 * Checks that ConfigUtils2.rewriteForABTest returns null when the A/B adapter's rewrite gives a
 * freq value that is not JSON. tearDown clears the adapter on the shared PopLayerConfig instance
 * so it does not carry into other tests.
 */
package app.support;

import android.util.Pair;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ConfigUtils2Test {

    @After
    public void tearDown() {
        PopLayerConfig.getInstance().setABTestAdapter(null);
    }

    @Test
    public void abRewriteWhoseFreqIsNotJsonIsRejected() {
        PopLayerConfig.getInstance().setABTestAdapter(
                config -> new Pair<>("group1", JSON.parseObject("{\"freq\":\"every day\",\"times\":\"3\"}")));

        assertNull(ConfigUtils2.rewriteForABTest("{\"uuid\":\"pop1\"}"));
    }
}
