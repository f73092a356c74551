package com.alibaba.acetiny.windvane;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AceTinyViewActivityTest {

    /**
     * The 3D page reads its app URL from the launch URL's query; a flag without a value beside it
     * is kept with an empty value, and a launch URL without a query gives no arguments.
     */
    @Test
    public void launchUrlArgumentsAreReadWithAFlagOrWithoutAQuery() throws Exception {
        Map<String, String> args = AceTinyViewActivity.splitQuery(
                new URL("https://h5.example/acetiny?appUrl=https%3A%2F%2Fapp.example%2Froom&debug"));
        assertEquals("https://app.example/room", args.get("appUrl"));
        assertEquals("", args.get("debug"));

        assertTrue(AceTinyViewActivity.splitQuery(new URL("https://h5.example/acetiny")).isEmpty());
    }
}
