package app.support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JsonPayloadTest {

    /**
     * A bridge result whose data is an empty string is sent as an object holding only that data.
     */
    @Test
    public void emptyDataGivesAnObjectWithOnlyTheData() {
        JsonPayload payload = new JsonPayload();
        payload.setData("");

        assertEquals("{\"data\":\"\"}", payload.toJson());
    }
}
