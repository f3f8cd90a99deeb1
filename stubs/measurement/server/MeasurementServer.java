// Stand-in measurement server for runs and tests: records config fetches and uploads, answers the status a run sets.
package measurement.server;

import analytics.shaded.proto.upload.bundle.model.BundleBatch;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

/**
 * Plain HTTP server on 127.0.0.1 and a free port. Endpoints: GET {@value #CONFIG_PATH}&lt;gmpId&gt; (config) and
 * POST {@value #UPLOAD_PATH} (upload). Any other path is recorded and answered 404.
 */
public final class MeasurementServer {
    public static final String CONFIG_PATH = "/config/app/";
    public static final String UPLOAD_PATH = "/upload";

    /** One recorded request. batch is the parsed upload when the body (gunzipped if needed) parses. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final int bodySize;
        public final byte[] body;
        public final BundleBatch batch;

        Request(String method, String path, String query, Map<String, List<String>> headers, int bodySize, byte[] body, BundleBatch batch) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.bodySize = bodySize;
            this.body = body;
            this.batch = batch;
        }

        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " headers=" + headers + " bodySize=" + bodySize
                    + (batch == null ? "" : " batch=" + batch);
        }
    }

    private final List<Request> requests = new ArrayList<>();
    private HttpServer server;
    private int port;
    private volatile int configStatus = 200;
    private volatile byte[] configBody = new byte[0];
    private volatile String configLastModified;
    private volatile int uploadStatus = 200;

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        port = server.getAddress().getPort();
        System.out.println("MeasurementServer listening on " + baseUrl());
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The port of the last start (kept after stop, so a stopped server's URLs refuse connections). */
    public int port() {
        return port;
    }

    /** "http://127.0.0.1:&lt;port&gt;". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Value for the config URL authority setting ("127.0.0.1:&lt;port&gt;"; the scheme setting is "http"). */
    public String configAuthority() {
        return "127.0.0.1:" + port();
    }

    /** Value for the upload URL setting. */
    public String uploadUrl() {
        return baseUrl() + UPLOAD_PATH;
    }

    /** Status, body and Last-Modified (null = none) of the config endpoint's next answers. */
    public void setConfigResponse(int status, byte[] body, String lastModified) {
        configStatus = status;
        configBody = body == null ? new byte[0] : body;
        configLastModified = lastModified;
    }

    public void setUploadStatus(int status) {
        uploadStatus = status;
    }

    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Headers requestHeaders = exchange.getRequestHeaders();
        byte[] raw = readAll(exchange.getRequestBody());
        byte[] body = raw;
        BundleBatch batch = null;
        if (raw.length > 0) {
            try {
                if ("gzip".equalsIgnoreCase(requestHeaders.getFirst("Content-Encoding"))) {
                    body = readAll(new GZIPInputStream(new ByteArrayInputStream(raw)));
                }
                batch = BundleBatch.parseFrom(body);
            } catch (Exception e) {
                System.out.println("MeasurementServer: body not a batch: " + e);
            }
        }
        Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        headers.putAll(requestHeaders);
        Request request = new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), headers, raw.length, body, batch);
        synchronized (this) {
            requests.add(request);
        }
        System.out.println("MeasurementServer: " + request);

        int status;
        byte[] answer = new byte[0];
        if (path.startsWith(CONFIG_PATH) && "GET".equals(request.method)) {
            status = configStatus;
            if (status == 200) {
                answer = configBody;
                if (configLastModified != null) {
                    exchange.getResponseHeaders().add("Last-Modified", configLastModified);
                }
            }
        } else if (path.equals(UPLOAD_PATH) && "POST".equals(request.method)) {
            status = uploadStatus;
        } else {
            status = 404;
        }
        // 204 and 304 carry no body; -1 tells the server so.
        boolean empty = answer.length == 0 || status == 204 || status == 304;
        exchange.sendResponseHeaders(status, empty ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!empty) {
                out.write(answer);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
