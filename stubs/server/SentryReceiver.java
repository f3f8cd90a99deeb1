// Stand-in Sentry receiver (a Sentry server is a host program, not rebuilt here): an HTTP server on
// 127.0.0.1 that takes what sentry-core sends to a DSN pointing at it, keeps each event's JSON, prints
// its user, tags, extras, breadcrumbs and exception message as it arrives, and answers 200.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SentryReceiver implements AutoCloseable {
    private final HttpServer server;
    private final List<JSONObject> events = new ArrayList<>();

    /** Listens on 127.0.0.1 at the given port (0 = any free port). */
    public SentryReceiver(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            InputStream body = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = new GZIPInputStream(body);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            body.transferTo(bytes);
            // The store endpoint takes one event; an envelope holds JSON lines, events among them.
            for (String line : bytes.toString(StandardCharsets.UTF_8).split("\n")) {
                try {
                    JSONObject item = new JSONObject(line);
                    if (item.has("event_id") && (item.has("exception") || item.has("message") || item.has("breadcrumbs"))) {
                        record(item);
                    }
                } catch (JSONException notJson) {
                    // envelope headers and payloads that are not events
                }
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    /** The DSN that makes sentry-core send here. */
    public String dsn() {
        return "http://public@127.0.0.1:" + server.getAddress().getPort() + "/1";
    }

    private synchronized void record(JSONObject event) {
        events.add(event);
        notifyAll();
        JSONArray exceptions = event.optJSONObject("exception") == null ? null : event.optJSONObject("exception").optJSONArray("values");
        System.out.println("Sentry receiver got an event:"
                + "\n  exception: " + (exceptions == null ? null : exceptions.optJSONObject(0).optString("value"))
                + "\n  user: " + event.optJSONObject("user")
                + "\n  tags: " + event.optJSONObject("tags")
                + "\n  extra: " + event.optJSONObject("extra")
                + "\n  breadcrumbs: " + event.optJSONArray("breadcrumbs"));
    }

    /** Waits up to timeoutMillis for the count-th event and returns it, or null when it does not come. */
    public synchronized JSONObject awaitEvent(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (events.size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return events.size() >= count ? events.get(count - 1) : null;
    }

    public synchronized int eventCount() {
        return events.size();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
