/*
 * Sends an HTTP form POST on a new thread for each call and collects the status, the first value
 * of each header and the body. It then posts the outcome to the main looper, where the handler
 * gets exactly one onSuccess or onFailure, followed by onFinish. Success means no exception and a
 * 2xx status; everything else is a failure.
 */
package com.daldara.game.common;

import android.os.Handler;
import android.os.Looper;

import com.daldara.game.sdk.task.SdkAsyncHttpStandardResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP calls to the SDK server, made on a worker thread; the handler gets the result on the main
 * thread.
 */
public class TwitterRestClient {

    /**
     * Posts params as a form.
     */
    public static void post(final String url, final Map<String, String> params, final SdkAsyncHttpStandardResponseHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These defaults are what a failure before any response delivers. A bad URL or a
                // timeout reaches onFailure with status 0, no headers, an empty body and the
                // Throwable.
                int status = 0;
                Map<String, String> headers = new HashMap<>();
                byte[] body = new byte[0];
                Throwable error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // 15 s limits for connect and for each read. Exceeding either ends in the
                    // catch block as an error.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(encodeForm(params).getBytes("UTF-8"));
                    out.close();
                    status = connection.getResponseCode();
                    for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                        // The status line comes back under a null key and is skipped. Headers that
                        // repeat keep only their first value.
                        if (header.getKey() != null && !header.getValue().isEmpty()) {
                            headers.put(header.getKey(), header.getValue().get(0));
                        }
                    }
                    // Bodies of 4xx and 5xx responses come from the error stream, which can be
                    // null, in which case the body stays empty.
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    if (in != null) {
                        body = readAll(in);
                    }
                    connection.disconnect();
                } catch (Throwable t) {
                    error = t;
                }
                // Called outside the try, so it runs for both the success path and the
                // caught-Throwable path.
                deliver(handler, status, headers, body, error);
            }
        }).start();
    }

    private static void deliver(final SdkAsyncHttpStandardResponseHandler handler, final int status, final Map<String, String> headers, final byte[] body, final Throwable error) {
        // Posting means handler callbacks always run on the main thread, never on this worker
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // For example, 204 goes to onSuccess. A 404 goes to onFailure with error null
                    // and the error-stream body.
                    if (error == null && status >= 200 && status < 300) {
                        handler.onSuccess(status, headers, body);
                    } else {
                        handler.onFailure(status, headers, body, error);
                    }
                } finally {
                    // In finally, so onFinish still runs if onSuccess or onFailure throws. That
                    // exception then propagates on the main thread.
                    handler.onFinish();
                }
            }
        });
    }

    /**
     * Joins URL-encoded key=value pairs with '&', in the map's iteration order. A null value is
     * sent as an empty one, so {"a":"x y","b":null} becomes "a=x+y&b=".
     */
    private static String encodeForm(Map<String, String> params) throws java.io.UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1, then closes it.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
