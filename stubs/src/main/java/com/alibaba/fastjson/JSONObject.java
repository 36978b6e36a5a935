/*
 * Stand-in for fastjson's com.alibaba.fastjson.JSONObject: an ordered map whose toString() is its
 * JSON text.
 */
package com.alibaba.fastjson;

import java.util.LinkedHashMap;

public class JSONObject extends LinkedHashMap<String, Object> {

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
