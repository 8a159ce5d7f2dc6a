package cn.ixsalin.zc.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One OkHttp client for the app. Headers given to addHeads apply to the next request only.
 * Callbacks: onPreStart on the calling thread before the request is sent, then onResponse with the
 * body text or onError, then onFinish, the last three on the main thread. A null parameter value
 * is sent as an empty string.
 */
public class OkHttp3Utils {

    private static OkHttp3Utils instance;

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mHeads = new LinkedHashMap<>();

    private OkHttp3Utils() {
    }

    public static synchronized OkHttp3Utils getInstance() {
        if (instance == null) {
            instance = new OkHttp3Utils();
        }
        return instance;
    }

    /**
     * Sets a header for the next request, replacing a value given earlier under the same name.
     */
    public synchronized OkHttp3Utils addHeads(String name, String value) {
        mHeads.put(name, value);
        return this;
    }

    /**
     * GET with the parameters as the query string.
     */
    public void get(String url, Map<String, String> params, ResultCallback callback) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), value(entry.getValue()));
            }
        }
        request(newRequest().url(builder.build()).get(), callback);
    }

    /**
     * POST with the parameters as a form body.
     */
    public void post(String url, Map<String, String> params, ResultCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), value(entry.getValue()));
            }
        }
        request(newRequest().url(url).post(builder.build()), callback);
    }

    /**
     * Uploads one image as multipart form data, in the part "file".
     */
    public void upload(String url, File file, ResultCallback callback) {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        request(newRequest().url(url).post(body), callback);
    }

    private static String value(String value) {
        return value == null ? "" : value;
    }

    /**
     * A request builder holding the pending headers, which are used up by it.
     */
    private synchronized Request.Builder newRequest() {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> entry : mHeads.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        mHeads.clear();
        return builder;
    }

    private void request(Request.Builder request, final ResultCallback callback) {
        callback.onPreStart();
        mClient.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                deliverError(call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final String body = response.body().string();
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onResponse(body);
                            } finally {
                                callback.onFinish();
                            }
                        }
                    });
                } catch (IOException e) {
                    deliverError(call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverError(final Call call, final Exception e, final ResultCallback callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onError(call, e);
                } finally {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * The answer to one request; see the class comment for the order of the calls.
     */
    public static abstract class ResultCallback {

        public void onPreStart() {
        }

        public abstract void onResponse(String response);

        public abstract void onError(Call call, Exception e);

        public void onFinish() {
        }
    }
}
