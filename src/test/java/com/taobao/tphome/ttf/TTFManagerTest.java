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
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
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
            if (fromThisJvm(exchange.getRemoteAddress())) {
                fetches.incrementAndGet();
            }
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
     * Whether the connection is one of this JVM's: every test JVM on the machine launches the app, whose font download
     * asks this same port, so only this JVM's are counted. A connection's client end is found in the kernel's table
     * (by its port) and among this process's files (by its inode); without /proc every fetch counts.
     */
    private static boolean fromThisJvm(InetSocketAddress client) throws IOException {
        if (!Files.isDirectory(Paths.get("/proc/self/fd"))) {
            return true;
        }
        String local = String.format(":%04X", client.getPort());
        String remote = String.format(":%04X", 18931);
        Set<String> sockets = new HashSet<>();
        for (String table : new String[]{"/proc/net/tcp", "/proc/net/tcp6"}) {
            if (Files.exists(Paths.get(table))) {
                for (String line : Files.readAllLines(Paths.get(table))) {
                    String[] fields = line.trim().split("\\s+");
                    if (fields.length > 9 && fields[1].endsWith(local) && fields[2].endsWith(remote)) {
                        sockets.add("socket:[" + fields[9] + "]");
                    }
                }
            }
        }
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path file : files) {
                try {
                    if (sockets.contains(Files.readSymbolicLink(file).toString())) {
                        return true;
                    }
                } catch (IOException closedMeanwhile) {
                }
            }
        }
        return false;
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
