package com.taobao.tphome.ttf;

import com.sun.net.httpserver.HttpServer;
import com.taobao.homeai.foundation.utils.MsgSpUtils;
import com.taobao.homeai.view.IHomeTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The custom font named in assert_ttf_info.json, served here from a copy of a font this machine has. */
@RunWith(RobolectricTestRunner.class)
public class TTFManagerTest {

    private static final String MD5 = "1d374321996a45a6345b97224deafbce";
    private HttpServer server;
    private final AtomicInteger fetches = new AtomicInteger();

    @Before
    public void serveTheFont() throws Exception {
        // the launch's own attempt (nothing served yet) ends first: the downloader runs one at a time
        final java.util.concurrent.CountDownLatch earlier = new java.util.concurrent.CountDownLatch(1);
        app.support.Downloader.getInstance().download("http://localhost:1/none", "none", new app.support.Downloader.DownloadListener() {
            public void onSuccess(int index, String fullPath) {
                earlier.countDown();
            }

            public void onFail(int index, int responseCode, String errorMsg) {
                earlier.countDown();
            }

            public void onProgress(int index, long completed, long total) {
            }
        });
        earlier.await();
        InputStream in = getClass().getClassLoader().getResourceAsStream("ttf/puhuiti_h.ttf");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        final byte[] font = out.toByteArray();
        server = HttpServer.create(new InetSocketAddress("localhost", 18931), 0);
        server.createContext("/fonts/puhuiti_h.ttf", exchange -> {
            fetches.incrementAndGet();
            exchange.sendResponseHeaders(200, font.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(font);
            }
        });
        server.start();
        TTFManager.initialized = false;
        IHomeTextView.sIconfonts[1] = null;
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * The font is applied first, then its md5 is stored, its path last (on the downloader's thread): waits for the md5
     * and the path, a minute at most (later on a loaded machine).
     */
    private static void waitForFont() throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while ((!MD5.equals(MsgSpUtils.getMsgString("puhuiti_h", "")) || MsgSpUtils.getMsgString("puhuiti_hpath", "").isEmpty())
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void fontIsDownloadedAppliedAndNotFetchedAgainWhileItsMd5Matches() throws Exception {
        TTFManager.getInstance().init(RuntimeEnvironment.getApplication());
        waitForFont();
        assertNotNull(IHomeTextView.sIconfonts[1]);
        assertEquals(1, fetches.get());
        String path = TTFManager.getInstance().getFontPath("puhuiti_h");
        assertTrue(new File(path).length() > 0);
        assertEquals(MD5, MsgSpUtils.getMsgString("puhuiti_h", ""));

        TTFManager.initialized = false;
        IHomeTextView.sIconfonts[1] = null;
        TTFManager.getInstance().init(RuntimeEnvironment.getApplication());
        assertNotNull(IHomeTextView.sIconfonts[1]);
        assertEquals(1, fetches.get());
    }

    @Test
    public void aStoredFontOfAnotherMd5IsFetchedAgain() throws Exception {
        MsgSpUtils.putMsgString("puhuiti_h", "0123456789abcdef0123456789abcdef");
        TTFManager.getInstance().init(RuntimeEnvironment.getApplication());
        waitForFont();
        assertEquals(1, fetches.get());
        assertEquals(MD5, MsgSpUtils.getMsgString("puhuiti_h", ""));
    }
}
