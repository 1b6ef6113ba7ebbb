package com.garbevik.heartshore.http.net.utilhttp;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garbevik.heartshore.http.net.HttpManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Uploads: sends {@link HttpParams} as a multipart/form-data POST (files and strings) to a URL taken
 * through the server setting, on a background thread, answering on the main thread with the body
 * String in ResponseInfo.result.
 */
public class HttpUtils {

    private static final String TAG = "HttpUtils";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String CRLF = "\r\n";

    private static HttpUtils instance;

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils-upload");
            t.setDaemon(true);
            return t;
        }
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile int connectTimeout = 15000;
    private volatile int readTimeout = 60000;

    private HttpUtils() {
    }

    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    /** Connect timeout in milliseconds. */
    public HttpUtils configTimeout(int timeout) {
        connectTimeout = timeout;
        return this;
    }

    /** Read (socket) timeout in milliseconds. */
    public HttpUtils configSoTimeout(int timeout) {
        readTimeout = timeout;
        return this;
    }

    /**
     * Sends params to url: POST as multipart/form-data, GET with the string parameters in the query.
     * A 2xx answer calls onSuccess with the body; another status or a network error calls onFailure.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final HttpParams params,
                     final RequestCallBack<Object> callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final int code;
                final String body;
                try {
                    HttpURLConnection conn = open(method, url, params);
                    try {
                        code = conn.getResponseCode();
                        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                        body = HttpManager.readAll(in);
                    } finally {
                        conn.disconnect();
                    }
                } catch (final Exception e) {
                    Log.w(TAG, method + " " + url + " failed: " + e);
                    final String msg = e.getMessage() != null ? e.getMessage() : e.toString();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onFailure(new HttpException(e), msg);
                            }
                        }
                    });
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack == null) {
                            return;
                        }
                        if (code >= 200 && code < 300) {
                            callBack.onSuccess(new ResponseInfo<Object>(code, body));
                        } else {
                            String msg = body != null && body.length() > 0 ? body : "HTTP " + code;
                            callBack.onFailure(new HttpException(code, msg), msg);
                        }
                    }
                });
            }
        });
    }

    private HttpURLConnection open(HttpRequest.HttpMethod method, String url, HttpParams params)
            throws IOException {
        String target = HttpManager.resolve(url);
        if (method == HttpRequest.HttpMethod.GET) {
            String query = params == null ? "" : query(params);
            if (query.length() > 0) {
                target = target + (target.indexOf('?') >= 0 ? "&" : "?") + query;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod("GET");
            return conn;
        }
        String boundary = "----HeartShore" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setUseCaches(false);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setChunkedStreamingMode(0);
        OutputStream out = conn.getOutputStream();
        try {
            if (params != null) {
                writeParts(out, params, boundary);
            }
            out.write(("--" + boundary + "--" + CRLF).getBytes(UTF8));
        } finally {
            out.close();
        }
        return conn;
    }

    private static void writeParts(OutputStream out, HttpParams params, String boundary) throws IOException {
        for (int i = 0; i < params.names.size(); i++) {
            String name = params.names.get(i);
            Object value = params.values.get(i);
            if (value instanceof File) {
                File file = (File) value;
                String type = URLConnection.guessContentTypeFromName(file.getName());
                if (type == null) {
                    type = "application/octet-stream";
                }
                StringBuilder head = new StringBuilder();
                head.append("--").append(boundary).append(CRLF);
                head.append("Content-Disposition: form-data; name=\"").append(escape(name))
                        .append("\"; filename=\"").append(escape(file.getName())).append('"').append(CRLF);
                head.append("Content-Type: ").append(type).append(CRLF);
                head.append("Content-Transfer-Encoding: binary").append(CRLF).append(CRLF);
                InputStream in = new FileInputStream(file);
                try {
                    out.write(head.toString().getBytes(UTF8));
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.write(CRLF.getBytes(UTF8));
            } else if (value != null) {
                StringBuilder part = new StringBuilder();
                part.append("--").append(boundary).append(CRLF);
                part.append("Content-Disposition: form-data; name=\"").append(escape(name)).append('"').append(CRLF);
                part.append("Content-Type: text/plain; charset=UTF-8").append(CRLF).append(CRLF);
                part.append(String.valueOf(value)).append(CRLF);
                out.write(part.toString().getBytes(UTF8));
            }
        }
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("\"", "%22").replace("\r", "").replace("\n", "");
    }

    private static String query(HttpParams params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.names.size(); i++) {
            Object value = params.values.get(i);
            if (value instanceof File || value == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(params.names.get(i), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        }
        return sb.toString();
    }
}
