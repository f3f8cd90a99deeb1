/*
 * Performs one HTTP exchange and reports its outcome. The blocking part opens the connection,
 * sends the gzipped body when there is one, and collects the status, headers and response bytes.
 * The worker then receives a task that calls the callback with the app id, status code, any
 * IOException, body and headers. The threads share only the final fields and the captured result
 * values.
 */
package com.google.android.gms.measurement.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;

/**
 * One HTTP request: GET (config, body null) or POST (upload, body gzipped). The exchange runs on the
 * client's network thread; the result goes to the callback on the worker.
 */
final class O00OO0o implements Runnable {
    private final O00OOOo O000000o;
    private final String O00000Oo;
    private final URL O00000o0;
    private final byte[] O00000o;
    private final Map<String, String> O00000oO;
    private final NetworkResponseCallback O00000oo;

    O00OO0o(O00OOOo client, String appId, URL url, byte[] body, Map<String, String> headers, NetworkResponseCallback callback) {
        O000000o = client;
        O00000Oo = appId;
        O00000o0 = url;
        O00000o = body;
        O00000oO = headers;
        O00000oo = callback;
    }

    @Override
    public void run() {
        // Posted to the worker; the blocking exchange moves to the network thread.
        O000000o.O00000Oo(this::O000000o);
    }

    private void O000000o() {
        // The code stays 0 when the exchange fails before a status is read, so the callback then
        // sees 0 together with a non-null error.
        int code = 0;
        Throwable error = null;
        byte[] response = null;
        Map<String, List<String>> responseHeaders = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) O00000o0.openConnection();
            connection.setDefaultUseCaches(false);
            // Timeouts are in milliseconds: 60 seconds to connect and 61 seconds for each read.
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(61000);
            // Redirects are not followed, so a 3xx status reaches the callback as is.
            connection.setInstanceFollowRedirects(false);
            connection.setDoInput(true);
            if (O00000oO != null) {
                for (Map.Entry<String, String> header : O00000oO.entrySet()) {
                    connection.addRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Only a null body means GET; an empty non-null array still takes the POST path.
            if (O00000o != null) {
                byte[] gzipped = O000000o(O00000o);
                O000000o.O000000o.O00000oO().O0000oO().O000000o("Uploading data. size", Integer.valueOf(gzipped.length));
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.addRequestProperty("Content-Encoding", "gzip");
                // The fixed length, taken from the gzipped size, sets Content-Length and must be
                // set before connect().
                connection.setFixedLengthStreamingMode(gzipped.length);
                connection.connect();
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(gzipped);
                }
            } else {
                connection.setRequestMethod("GET");
            }
            code = connection.getResponseCode();
            // Case-insensitive, so "Last-Modified" is found however the server spells it.
            responseHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    responseHeaders.put(header.getKey(), new ArrayList<>(header.getValue()));
                }
            }
            // A status below 400 is read from the input stream, while 400 and above come from the
            // error stream. The error stream can be null, and the reader turns that into an empty
            // array.
            response = O000000o(code < 400 ? connection.getInputStream() : connection.getErrorStream());
        } catch (IOException e) {
            error = e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // These copies exist because the lambda can capture only effectively final locals.
        final int resultCode = code;
        final Throwable resultError = error;
        final byte[] resultBody = response;
        final Map<String, List<String>> resultHeaders = responseHeaders;
        // The callback is queued on the worker, so it runs on the same thread as the rest of the
        // engine's state.
        O000000o.O000000o.O00000Oo().O00000Oo(
                () -> O00000oo.O000000o(O00000Oo, resultCode, resultError, resultBody, resultHeaders));
    }

    /**
     * Closing the GZIPOutputStream writes the gzip trailer, so the bytes are read only after the
     * try block ends.
     */
    private static byte[] O000000o(byte[] body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(body);
        }
        return bytes.toByteArray();
    }

    private static byte[] O000000o(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in == null) {
            return bytes.toByteArray();
        }
        try (InputStream stream = in) {
            byte[] buffer = new byte[1024];
            // read() returns -1 at end of stream, which ends the loop.
            for (int read; (read = stream.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, read);
            }
        }
        return bytes.toByteArray();
    }
}
