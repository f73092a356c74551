package com.taobao.taopai.dlc;

import android.content.Context;

import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.paster.PasterItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.taobao.tphome.host.Views.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MaterialDownloadTest {

    /** The sticker tree as the record page's DlcModule builds it: styles, their stickers, then each one's zip. */
    @Test
    public void stickerStylesListThenContentThenOneUnpackPerSticker() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File[] dirs = {new File(context.getCacheDir(), "dlc")};
        FileCache cache = new DownloadFileCache(new Sha1PathResolver(dirs));
        DlcContext dlc = new DlcContext(context, DataService.newInstance(), cache, 1, "", "", 20, -1);

        MaterialCategory category = dlc.getCategory();
        category.refresh();
        settle();
        assertTrue(category.isRefreshed());
        assertEquals(2, category.getChildren().size());
        PasterGroup2 cute = (PasterGroup2) category.getChildren().get(0);
        assertEquals("萌趣", cute.getName());

        cute.refresh();
        settle();
        assertEquals(2, cute.getChildren().size());
        PasterItem bear = (PasterItem) cute.getChildren().get(0);
        assertEquals("小熊", bear.getName());
        // The list had no zip: loading asked for the content, which names it.
        assertEquals("http://material.example/zip/9001.zip", bear.getItem().zipUrl);
        assertFalse(bear.isRefreshed());

        bear.refresh();
        // The zip comes from the downloader's own thread.
        settle(() -> bear.isRefreshed());
        assertTrue(bear.isRefreshed());
        File dir = bear.getItem().zipPath;
        assertNotNull(dir);
        assertTrue(new String(Files.readAllBytes(new File(dir, "config.json").toPath()), StandardCharsets.UTF_8).contains("小熊"));
        // A second sticker of the same url is not fetched again: the cache answers with the folder.
        assertEquals(dir, cache.getCached(9, "9001", bear.getItem().zipUrl));
        assertEquals(dir, cache.downloadAndUnpack(9, "9001", bear.getItem().zipUrl).blockingGet());
    }

    /** A sticker that comes with its zip url only looks in the cache; a cache that fails there fails the load. */
    @Test
    public void aFailingCacheLookupFailsTheStickersLoad() {
        Context context = RuntimeEnvironment.getApplication();
        FileCache cache = new DownloadFileCache(new Sha1PathResolver(new File[]{new File(context.getCacheDir(), "dlc")})) {
            @Override
            public File getCached(int biz, String tid, String url) {
                throw new IllegalStateException("storage unavailable");
            }
        };
        DlcContext dlc = new DlcContext(context, DataService.newInstance(), cache, 1, "", "", 20, -1);
        PasterItemBean bean = new PasterItemBean();
        bean.tid = "9001";
        bean.name = "小熊";
        bean.zipUrl = "http://material.example/zip/9001.zip";
        PasterItem bear = new PasterItem(dlc, bean);

        bear.load();
        settle(() -> !bear.isLoading());

        assertFalse(bear.isLoading());
        assertTrue(bear.hasError());
    }
}
