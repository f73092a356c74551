/*
 * Closes a Closeable without throwing on IOException: a null argument is ignored, and an
 * IOException from close is printed instead of thrown, so callers can use it in cleanup paths.
 */
package app.support;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {
    public volatile static transient IpChange $ipChange;

    public static void closeQuietly(Closeable closeable) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = StreamUtils.$ipChange;
        if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            $ipChange.ipc$dispatch("a.(Ljava/io/Closeable;)V",
                    new Object[]{closeable});
            return;
        }
        if (closeable != null) {
            try {
                // Only IOException is caught; any other exception from close still propagates.
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
