package com.dalrevex.platform.net.http.callback;

/**
 * Stand-in for the game's union platform (which can't be had here): a union server answer as text.
 */
public interface StringCallback {
    void onSuccess(String data);

    void onFailure(Exception e);
}
