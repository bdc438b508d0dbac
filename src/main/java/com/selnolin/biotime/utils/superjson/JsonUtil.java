/*
 * Turns a JSON string into an instance of the given class, using one shared Gson whose keys match
 * field names.
 */
package com.selnolin.biotime.utils.superjson;

import com.google.gson.Gson;

/**
 * JSON 与实体转换（字段名即 JSON 键）
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T jsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
