package cn.lm.sdk.http;

/**
 * Given the error of a request that failed (no connection, or an answer other than 200), on the
 * main thread.
 */
public interface ResponseErrorListener {
    void onErrorResponse(Exception error);
}
