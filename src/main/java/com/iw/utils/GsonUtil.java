package com.iw.utils;

import com.google.gson.Gson;

/**
 * The one Gson the app parses replies with.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson gson() {
        return GSON;
    }
}
