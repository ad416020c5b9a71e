package com.dalrevex.platform.crash.crashutils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Stand-in for the game's union platform (which can't be had here): its JSON helper on Gson.
 */
public class GsonUtil {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static String GsonString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
