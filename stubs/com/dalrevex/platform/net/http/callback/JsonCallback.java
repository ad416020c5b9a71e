package com.dalrevex.platform.net.http.callback;

/**
 * Stand-in for the game's union platform (which can't be had here): a union server answer parsed
 * into T.
 */
public abstract class JsonCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onFailure(Exception e);
}
