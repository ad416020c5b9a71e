package cn.lm.sdk.http;

import android.os.Handler;
import android.os.Looper;

import cn.lm.sdk.download.ThreadManager;

import fusion.lm.communal.urlRequest.HttpRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the LM SDK's requests off the main thread through the fusion SDK's HttpRequest, and calls
 * the listeners on the main thread.
 */
public class HttpRequestManager {
    public enum EMETHOD {
        POST
    }

    private static HttpRequestManager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpRequestManager getInstance() {
        if (instance == null) {
            synchronized (HttpRequestManager.class) {
                if (instance == null) {
                    instance = new HttpRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * The params go form-encoded in the body of the POST; null means none. A request that fails or
     * is refused reaches the error listener.
     */
    public void submitStringHttpRequest(final EMETHOD method, final String url, final Map<String, String> params,
                                        final ResponseListener<String> listener,
                                        final ResponseErrorListener errorListener) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String response = HttpRequest.post(url, params == null ? new HashMap<String, String>() : params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response == null) {
                            if (errorListener != null) {
                                errorListener.onErrorResponse(new IOException("request to " + url + " failed"));
                            }
                        } else if (listener != null) {
                            listener.onResponse(response);
                        }
                    }
                });
            }
        });
    }
}
