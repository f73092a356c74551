package app.support;

import com.taobao.homeai.message.util.TimeFormatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommonUtils2Test {

    /**
     * Two calendar days apart over the night the clocks go forward are two days, for the
     * notification tip's and the message list's day counts alike.
     */
    @Test
    public void theNightTheClocksGoForwardDoesNotShortenTheDayCount() throws Exception {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date saturday = format.parse("2024-03-09 10:00");
            Date monday = format.parse("2024-03-11 10:00");
            assertEquals(2, CommonUtils2.daysBetween(saturday, monday));
            assertEquals(2, TimeFormatUtil.daysBetween(saturday, monday));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
