/*
 * Stand-in server (test scope): the download server (downloads.example:8297). Each seeded game's
 * and package's (the app's update, the test screen's sample) download URL
 * (/DownloadFileServlet?itemId=...) is served from a file the stand-in makes for it
 * (512 KB of bytes of its own), whole or from a Range (206, for a download that goes on), at a
 * modest pace, as over a network.
 */
package localserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DownloadsArea implements LocalServer.Area {
    static final int PORT = 8297;
    static final int FILE_SIZE = 512 * 1024;
    private static final int CHUNK = 4096;
    private static final long CHUNK_PAUSE_MS = 4;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final Pattern ITEM_ID = Pattern.compile("(?:^|&)itemId=([^&]*)");

    private final Map<String, File> files = new HashMap<String, File>();

    @Override
    public void register(LocalServer.Routes routes) {
        routes.page(PORT, "/DownloadFileServlet", this::serve);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Matcher item = ITEM_ID.matcher(query == null ? "" : query);
        State state = LocalServer.start().state();
        boolean known;
        synchronized (state) {
            known = item.find() && (state.find("games", "itemId", item.group(1)) != null
                    || state.find("packages", "itemId", item.group(1)) != null);
        }
        if (!known) {
            LocalServer.send(exchange, 404, "no such game".getBytes(StandardCharsets.UTF_8));
            return;
        }
        File file = file(item.group(1));
        long length = file.length();
        String etag = "\"" + item.group(1) + "-" + length + "\"";
        Headers headers = exchange.getResponseHeaders();
        headers.set("ETag", etag);
        headers.set("Accept-Ranges", "bytes");
        headers.set("Content-Type", "application/vnd.android.package-archive");
        long start = 0;
        long end = length - 1;
        Matcher range = RANGE.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
        String ifRange = exchange.getRequestHeaders().getFirst("If-Range");
        boolean partial = range.matches() && (ifRange == null || ifRange.equals(etag));
        if (partial) {
            start = Long.parseLong(range.group(1));
            if (!range.group(2).isEmpty()) {
                end = Math.min(end, Long.parseLong(range.group(2)));
            }
            if (start >= length) {
                headers.set("Content-Range", "bytes */" + length);
                LocalServer.send(exchange, 416, new byte[0]);
                return;
            }
            headers.set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        exchange.sendResponseHeaders(partial ? 206 : 200, end - start + 1);
        RandomAccessFile in = new RandomAccessFile(file, "r");
        OutputStream out = exchange.getResponseBody();
        try {
            in.seek(start);
            byte[] buffer = new byte[CHUNK];
            for (long left = end - start + 1; left > 0; ) {
                int read = in.read(buffer, 0, (int) Math.min(CHUNK, left));
                out.write(buffer, 0, read);
                out.flush();
                left -= read;
                Thread.sleep(CHUNK_PAUSE_MS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            in.close();
            out.close();
        }
    }

    /** The game's file, made on first use. */
    private synchronized File file(String itemId) throws IOException {
        File file = files.get(itemId);
        if (file == null) {
            file = File.createTempFile("download-" + itemId + "-", ".apk");
            file.deleteOnExit();
            byte[] bytes = new byte[FILE_SIZE];
            new Random(itemId.hashCode()).nextBytes(bytes);
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            files.put(itemId, file);
        }
        return file;
    }
}
