package cn.lm.sdk.http;

/**
 * Given the body of a successful answer, on the main thread.
 */
public interface ResponseListener<T> {
    void onResponse(T response);
}
