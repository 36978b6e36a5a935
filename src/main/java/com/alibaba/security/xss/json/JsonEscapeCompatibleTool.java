/*
 * Escapes JSON text or JSON objects through whichever FastJson library is on the classpath,
 * preferring com.alibaba.fastjson over the security SDK copy. Class initialization probes both
 * class names, records the matching JSONObject class and builds the matching FastJsonEscape
 * adapter. If neither library is present, initialization throws, so the class cannot be used. The
 * object overload checks that its argument is an instance of the recorded JSONObject class before
 * delegating.
 */
package com.alibaba.security.xss.json;

import com.alibaba.security.util.AssertUtil;
import com.alibaba.security.util.ClassUtils;
import com.alibaba.security.xss.json.compatible.FastJsonEscape;
import com.alibaba.security.xss.json.compatible.JsonEscapeByFastJson;
import com.alibaba.security.xss.json.compatible.JsonEscapeByOriginFastJson;

/**
 * 基于 FastJson 的 UNICODE / HTML 转义兼容工具
 */
public class JsonEscapeCompatibleTool {

    private static final String FAST_JSON_CLASS_PATH = "com.alibaba.securitysdk.fastjson.JSON";
    private static final String ORIGIN_FAST_JSON_CLASS_PATH = "com.alibaba.fastjson.JSON";
    private static final String FAST_JSON_JSONOBJECT_CLASS_PATH = "com.alibaba.securitysdk.fastjson.JSONObject";
    private static final String ORIGIN_FAST_JSON_JSONOBJECT_CLASS_PATH =  "com.alibaba.fastjson.JSONObject";
    /**
     * Both flags are probed once with the default class loader at class load and never change
     * afterwards.
     */
    private static final boolean IS_ORIGIN_FAST_JSON = ClassUtils.isPresent(ORIGIN_FAST_JSON_CLASS_PATH, ClassUtils.getDefaultClassLoader());
    private static final boolean IS_FAST_JSON = ClassUtils.isPresent(FAST_JSON_CLASS_PATH, ClassUtils.getDefaultClassLoader());
    /**
     * Assigned only in the static block below, and holds the JSONObject class of the library that
     * was chosen.
     */
    private static Class<?> JSONOBJECT_CLASS = null;
    private static final FastJsonEscape FAST_JSON_ESCAPE;
    static {
        // 优先使用 com.alibaba.fastjson, 否则使用 com.alibaba.securitysdk.fastjson
        if (IS_ORIGIN_FAST_JSON) {
            JSONOBJECT_CLASS = ClassUtils.forNameQuietly(ORIGIN_FAST_JSON_JSONOBJECT_CLASS_PATH, ClassUtils.getDefaultClassLoader());
        } else if(IS_FAST_JSON) {
            JSONOBJECT_CLASS = ClassUtils.forNameQuietly(FAST_JSON_JSONOBJECT_CLASS_PATH, ClassUtils.getDefaultClassLoader());
        }

        AssertUtil.assertNotNull(JSONOBJECT_CLASS, "Json class is not present!");
        // Runs after the assertion and tests the flags in the same order as the branch above, so
        // the adapter and the class come from the same library.
        FAST_JSON_ESCAPE = createFastJsonEscape();
    }

    public static String escape(String text, JsonEscapeType escapeType){
        // Null text is handed to the adapter as is. Only the object overload returns null early.
        return FAST_JSON_ESCAPE == null ? null :FAST_JSON_ESCAPE.escape(text, escapeType);
    }

    private static FastJsonEscape createFastJsonEscape() {
        if(IS_ORIGIN_FAST_JSON) {
            return new JsonEscapeByOriginFastJson();
        } else if(IS_FAST_JSON){
            return new JsonEscapeByFastJson();
        } else {
            throw new RuntimeException("Fatal error: cannot find the FastJson objects.");
        }
    }

    public static String escape(Object jsonObject, JsonEscapeType escapeType){
        if (jsonObject == null){
            return null;
        }
        // isAssignableFrom also accepts subclasses, so a JSONObject subclass passes while a plain
        // Map is rejected with IllegalArgumentException.
        if (!JSONOBJECT_CLASS.isAssignableFrom(jsonObject.getClass())) {
            throw new IllegalArgumentException("The input jsonObject should be assignable from " + JSONOBJECT_CLASS);
        }
        return FAST_JSON_ESCAPE.escape(jsonObject, escapeType);
    }
}
