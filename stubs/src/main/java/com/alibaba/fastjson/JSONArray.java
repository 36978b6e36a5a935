/*
 * Stand-in for fastjson's com.alibaba.fastjson.JSONArray: a list whose toString() is its JSON
 * text; parseArray binds beans with Gson.
 */
package com.alibaba.fastjson;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class JSONArray extends ArrayList<Object> {

    @SuppressWarnings("unchecked")
    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        try {
            return (List<T>) new Gson().fromJson(text, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
