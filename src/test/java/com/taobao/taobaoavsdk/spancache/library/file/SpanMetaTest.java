package com.taobao.taobaoavsdk.spancache.library.file;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

public class SpanMetaTest {

    @Test
    public void aDownloadStartedBeforeARestartIsFetchedFromItsFirstByte() {
        // startDownload stores the size but no fragments, so the row reads back with none.
        SpanMeta meta = new SpanMeta();
        meta.totalSize = 5000;
        meta.parseFragments(null);

        int[] range = new int[2];
        assertTrue(meta.nextRange(0, range));
        assertArrayEquals(new int[]{0, 5000}, range);
    }
}
