/*
 * Builds a real 7z archive holding one entry and serves it from a local HTTP server, so
 * SoUnzipper.unzip goes through download, md5 check and unpacking with bytes the test controls.
 * The md5 of the archive is computed before the server starts, so a test can pass either the true
 * digest or a wrong one. install describes the library with an SoInfo pointing at the server. It
 * turns the listener's callback into a return value through a blocking queue, and fetches counts
 * requests so a repeated install can be shown not to download again.
 */
package com.taobao.tphome.solibs;

import com.sun.net.httpserver.HttpServer;
import com.taobao.tphome.solibs.bean.SoInfo;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A native library delivered as a remote 7z archive: downloaded once, md5-checked and unpacked. */
@RunWith(RobolectricTestRunner.class)
public class SoUnzipperTest {

    private HttpServer server;
    /**
     * Incremented on each request to the archive path. It is compared after two installs to show
     * the second reused the unpacked file.
     */
    private final AtomicInteger fetches = new AtomicInteger();
    private String md5;
    /**
     * Both callbacks add to this queue: the unpacked path on success, or "error: " plus the
     * message.
     */
    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(4);

    @Before
    public void serveArchive() throws Exception {
        File archive = File.createTempFile("libdemo", ".7z");
        try (SevenZOutputFile out = new SevenZOutputFile(archive)) {
            SevenZArchiveEntry entry = new SevenZArchiveEntry();
            entry.setName("libdemo.so");
            out.putArchiveEntry(entry);
            out.write("ELF demo library".getBytes(StandardCharsets.UTF_8));
            out.closeArchiveEntry();
        }
        final byte[] bytes = Files.readAllBytes(archive.toPath());
        StringBuilder hex = new StringBuilder();
        // Each digest byte becomes two lowercase hex digits, with %02x keeping leading zeros, so
        // the md5 is always 32 characters.
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        md5 = hex.toString();
        // Port 0 lets the system choose a free port; install reads it back through getAddress.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/so/libdemo.7z", exchange -> {
            fetches.incrementAndGet();
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String install(String expectedMd5) throws InterruptedException {
        SoInfo so = new SoInfo();
        so.type = 1;
        so.name = "demo";
        so.md5 = expectedMd5;
        so.ossUrl = "http://localhost:" + server.getAddress().getPort() + "/so/libdemo.7z";
        SoUnzipper.unzip(RuntimeEnvironment.getApplication(), so, new SoUnzipper.SoUnzipListener() {
            @Override
            public void onSuccess(String name, String path) {
                results.add(path);
            }

            @Override
            public void onError(Throwable throwable) {
                results.add("error: " + throwable.getMessage());
            }
        });
        // Waits up to 10 s for a callback and returns null if none came.
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void archiveIsDownloadedOnceAndUnpackedIntoTheLibsFolder() throws Exception {
        String path = install(md5);
        // The entry is unpacked under the files directory in libs_unzip, keeping its name
        // libdemo.so.
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "libs_unzip/libdemo.so").getPath(), path);
        assertEquals("ELF demo library", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        // A second install with the same md5 returns the same path, and the fetch count stays at
        // 1.
        assertEquals(path, install(md5));
        assertEquals(1, fetches.get());
    }

    @Test
    public void anArchiveThatDoesNotMatchItsMd5IsRefused() throws Exception {
        String result = install("0123456789abcdef0123456789abcdef");
        // A digest that does not match makes unzip report an error whose message mentions md5.
        assertTrue(result, result.startsWith("error: ") && result.contains("md5"));
    }
}
