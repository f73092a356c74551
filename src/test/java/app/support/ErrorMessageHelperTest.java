package app.support;

import com.taobao.tixel.api.exception.PlatformIOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessageHelperTest {

    /**
     * The merge and picker pages show a failed export's error through the helper: a full disk and
     * a missing file get their own messages, with the unified and the platform code; a failure
     * wrapped in a runtime exception is read from its cause.
     */
    @Test
    public void storageAndMissingFileErrorsGetTheirOwnMessage() {
        String full = ErrorMessageHelper.getErrorMessage(RuntimeEnvironment.getApplication(),
                new RuntimeException(new PlatformIOException("write failed", -28)), 0);
        assertEquals("存储空间不足 (50001/-28)", full);

        String missing = ErrorMessageHelper.getErrorMessage(RuntimeEnvironment.getApplication(),
                new FileNotFoundException("/sdcard/clip0.mp4"), 0);
        assertEquals("资产不存在 (50003/0)", missing);
    }
}
