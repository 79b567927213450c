/*
 * Tests CcbFileDownloadHandler against a JDK HttpServer on this machine that serves fixed bytes
 * and honours open-ended Range requests. download builds the handler with a DefaultHttpClient and
 * a listener that logs each callback as a string. It then polls, idling the main looper so posted
 * callbacks run, until success or failure or about four seconds pass. The one test checks a full
 * download, a resume from a 4000-byte partial file and the failure once the file is already
 * complete.
 */
package com.symetor.framework.download;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** X13: download, tested in the handler's own package, where its callers live. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CcbFileDownloadHandlerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A file server on this machine that honours "Range: bytes=N-". */
    static HttpServer fileServer(byte[] content) throws Exception {
        // Port 0 lets the system pick a free port; callers read the real one from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/statement.pdf", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Strips every non-digit, so "bytes=4000-" gives 4000; only the open-ended form the
            // handler sends is understood.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            if (from >= content.length) {
                // A start at or past the end, as when the file is already complete, answers 416
                // with no body (-1).
                exchange.sendResponseHeaders(416, -1);
            } else {
                // 206 for a range; the length is what remains, for example 10000 - 4000 = 6000.
                exchange.sendResponseHeaders(range == null ? 200 : 206, content.length - from);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(content, from, content.length - from);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    static List<String> download(HttpServer server, File target, boolean resume) throws Exception {
        List<String> events = new ArrayList<>();
        boolean[] done = new boolean[1];
        new CcbFileDownloadHandler(new DefaultHttpClient(), new ICcbFileDownloadListener() {
            public void onStart() { events.add("start"); }
            public void onLoading(long progress, long total) { events.add(progress + "/" + total); }
            public void onSuccess(File file) { events.add("saved " + file.length()); done[0] = true; }
            public void onFailure(Exception e) { events.add("failed " + e.getMessage()); done[0] = true; }
        }).execute(new HttpGet("http://127.0.0.1:" + server.getAddress().getPort() + "/statement.pdf"), target.getPath(), resume);
        // At most 200 rounds of 20 ms; if the handler never finishes, the events logged so far are
        // returned and the caller's assertion fails.
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        return events;
    }

    @Test
    public void downloadResumesFromWhatIsAlreadyOnDisk() throws Exception {
        byte[] content = new byte[10000];
        new java.util.Random(7).nextBytes(content);
        HttpServer server = fileServer(content);
        try {
            File target = new File(folder.getRoot(), "dl/statement.pdf");
            assertEquals(Arrays.asList("start", "10000/10000", "saved 10000"), download(server, target, false));
            // Leaves the first 4000 bytes on disk, so the resumed request asks for bytes=4000- and
            // gets the other 6000.
            Files.write(target.toPath(), Arrays.copyOf(content, 4000));
            // Progress and the saved size are both given for the whole file, 10000, not just the
            // 6000 bytes fetched.
            assertEquals(Arrays.asList("start", "10000/10000", "saved 10000"), download(server, target, true));
            assertArrayEquals(content, Files.readAllBytes(target.toPath()));
            // The file is now complete, so the range starts at 10000, the server answers 416, and
            // the second event, after start, is the failure.
            assertEquals("failed status code: 416", download(server, target, true).get(1));
        } finally {
            server.stop(0);
        }
    }
}
