/*
 * Exercises the download manager against a real HTTP server on a free local port, so a download
 * goes over the network and writes the file to disk. setUp starts the server and initializes
 * DownloadManager with the temporary folder as its default save path. Each test then starts a
 * download whose listener writes events into one shared list, waits for the event it expects, and
 * checks that list and the folder. The server handler also writes to the list, so the server's
 * threads, the download's threads and the test thread all touch it.
 */
package com.framework.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.framework.download.listener.DownloadListener;
import com.sun.net.httpserver.HttpServer;
import com.vallevel.oa.ServerRule;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Downloads land in the configured folder with progress reported; failures and cancels are reported and
 * leave no file.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * Gives each test a fresh root folder, used as the configured save path and for per-test
     * subfolders, and deletes it afterwards.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private String nonProxyHosts;
    /**
     * 50,000 bytes filled in setUp, sent as every successful body and compared byte for byte with
     * the saved file.
     */
    private final byte[] payload = new byte[50_000];
    /**
     * Holds the slow.amr request until the test counts it down. tearDown also counts it down, so
     * no handler thread stays blocked.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Copy-on-write because the server's executor threads and the listener callbacks add to it
     * while the test thread reads it.
     */
    private final List<String> events = new java.util.concurrent.CopyOnWriteArrayList<>();
    private String base;

    @Before
    public void setUp() throws Exception {
        // the run points every client at a proxy; this local server is reached directly
        nonProxyHosts = System.getProperty("http.nonProxyHosts");
        System.setProperty("http.nonProxyHosts", "127.0.0.1");
        // The cast wraps every 256 bytes: i = 300 gives (byte) 300 = 44. The body is therefore not
        // all zeros and differs across the file.
        for (int i = 0; i < payload.length; i++) payload[i] = (byte) i;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        // The missing.amr case sends 404 with -1, which means no body. That lets the manager see a
        // server error.
        server.createContext("/files/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("missing.amr")) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                // Stays blocked until the cancel test, or tearDown, counts the latch down, so the
                // download is still waiting when it is cancelled.
                if (path.endsWith("slow.amr")) {
                    try { release.await(); } catch (InterruptedException ignored) { }
                }
                // Records the Cookie header that each served request carries. "cookie null" is
                // recorded when the request has none.
                events.add("cookie " + exchange.getRequestHeaders().getFirst("Cookie"));
                exchange.sendResponseHeaders(200, payload.length);
                try (OutputStream out = exchange.getResponseBody()) { out.write(payload); }
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
        // The database is enabled and the save path is the temporary folder, whose files the tests
        // check.
        DownloadManager.initialize(RuntimeEnvironment.getApplication(),
                DownloadConfig.newBuilder().setDefaultSavePath(folder.getRoot().getPath()).setDatabaseEnabled(true).build());
    }

    @After
    public void tearDown() {
        // Done before stop, so a handler still blocked on slow.amr can finish and the server's
        // threads are not left waiting.
        release.countDown();
        server.stop(0);
        // Restores the property exactly, clearing it if it was unset, so later tests in the same
        // JVM get the proxy setting they started with.
        if (nonProxyHosts == null) System.clearProperty("http.nonProxyHosts"); else System.setProperty("http.nonProxyHosts", nonProxyHosts);
    }

    private DownloadListener recorder() {
        return new DownloadListener() {
            @Override public void onError(Error error) { events.add("error server=" + error.isServerError()); }
            @Override public void onDownloadComplete(String fileName) { events.add("done " + fileName); }
            @Override public void onProgress(Progress progress) { events.add("progress " + progress.getPercent()); }
            @Override public void onCancel() { events.add("cancel"); }
        };
    }

    /**
     * Waits, through ServerRule.waitFor, until some event starts with the prefix, e.g. "done"
     * matches "done /tmp/.../record.amr".
     */
    private void waitFor(String prefix) throws InterruptedException {
        ServerRule.waitFor(() -> events.stream().anyMatch(e -> e.startsWith(prefix)));
    }

    @Test
    public void downloadsIntoConfiguredFolderWithHeaderAndProgress() throws Exception {
        // The extra header is sent as Cookie: JSESSIONID=abc, which the server records. With no
        // save path given, the file is expected under the configured root as record.amr.
        DownloadManager.getInstance().start("t1", "record.amr", base + "a.amr", null, "Cookie", "JSESSIONID=abc", recorder());
        waitFor("done");
        File file = new File(folder.getRoot(), "record.amr");
        assertTrue(events.contains("done " + file.getPath()));
        assertTrue(events.contains("progress 100"));
        assertTrue(events.contains("cookie JSESSIONID=abc"));
        assertArrayEquals(payload, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void serverErrorIsReportedAndNoFileLeft() throws Exception {
        File dir = folder.newFolder("audio");
        DownloadManager.getInstance().start("t2", base + "missing.amr", dir.getPath(), recorder());
        waitFor("error");
        // The error must be the last event: a 404 must give no later progress or done.
        assertEquals("error server=true", events.get(events.size() - 1));
        assertEquals(0, dir.list().length);
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        File dir = folder.newFolder("other");
        // The download is cancelled before the server answers, because slow.amr is held on the
        // latch.
        DownloadManager.getInstance().start("t3", base + "slow.amr", dir.getPath(), recorder());
        DownloadManager.cancel("t3");
        // Only now does the server send the body, after the cancel. A manager that ignored the
        // cancel would then write the file and report done.
        release.countDown();
        waitFor("cancel");
        // Waits and drains the main looper so that a done or progress event that arrives late is
        // in the list before the assertions below.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(events.contains("cancel"));
        assertFalse(events.stream().anyMatch(e -> e.startsWith("done")));
        assertFalse(new File(dir, "slow.amr").exists());
    }
}
