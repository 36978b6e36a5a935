/*
 * Serializes an object, or JSON text parsed first, back to JSON through the repackaged fastjson,
 * escaping it according to a JsonEscapeType. Both escape overloads end in innerEscape, which picks
 * serializer features from SERIALIZER_FEATURE_MAP and builds a JSONSerializer via
 * getJsonSerializer. For the two HTML types that serializer carries name and value filters, which
 * send every key and string value through escapeHtml into the XssEscape held by this instance.
 * Parse and serialization failures come back as null rather than as exceptions.
 */
package com.alibaba.security.xss.json.compatible;

import com.alibaba.security.xss.XssEscape;
import com.alibaba.security.xss.XssEscapeImpl;
import com.alibaba.security.xss.json.JsonEscapeType;
import com.alibaba.securitysdk.fastjson.JSON;
import com.alibaba.securitysdk.fastjson.JSONObject;
import com.alibaba.securitysdk.fastjson.serializer.JSONSerializer;
import com.alibaba.securitysdk.fastjson.serializer.NameFilter;
import com.alibaba.securitysdk.fastjson.serializer.SerializeWriter;
import com.alibaba.securitysdk.fastjson.serializer.SerializerFeature;
import com.alibaba.securitysdk.fastjson.serializer.ValueFilter;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import static com.alibaba.security.xss.json.JsonEscapeType.ESCAPE_HTML;
import static com.alibaba.security.xss.json.JsonEscapeType.ESCAPE_HTML_WITHOUT_AMPERSAND;
import static com.alibaba.security.xss.json.JsonEscapeType.ESCAPE_UNICODE;
import static com.alibaba.securitysdk.fastjson.serializer.SerializerFeature.QuoteFieldNames;
import static com.alibaba.securitysdk.fastjson.serializer.SerializerFeature.SkipTransientField;
import static com.alibaba.securitysdk.fastjson.serializer.SerializerFeature.SortField;
import static com.alibaba.securitysdk.fastjson.serializer.SerializerFeature.WriteEnumUsingToString;
import static com.alibaba.securitysdk.fastjson.serializer.SerializerFeature.WriteMapNullValue;

/**
 * 基于fastjson的json xss filter
 *
 */
public class JsonEscapeByFastJson implements FastJsonEscape {

    private XssEscape xssEscape;

    /**
     * Base feature set, used for ESCAPE_HTML and as the fallback for any type that has no entry in
     * SERIALIZER_FEATURE_MAP.
     */
    private static final SerializerFeature[] FEATURES = new SerializerFeature[]{
        QuoteFieldNames, SkipTransientField, WriteEnumUsingToString, SortField, WriteMapNullValue
    };
    /**
     * FEATURES plus BrowserSecure; ESCAPE_UNICODE gets no name or value filters, so this feature
     * is its only escaping step.
     */
    private static final SerializerFeature[] UNI_FEATURES = new SerializerFeature[]{
        QuoteFieldNames, SkipTransientField, WriteEnumUsingToString, SortField, WriteMapNullValue, SerializerFeature.BrowserSecure
    };
    /**
     * Types without an entry, such as ESCAPE_HTML_WITHOUT_AMPERSAND, or a null type, get null from
     * this EnumMap, and innerEscape then falls back to FEATURES.
     */
    private static final Map<JsonEscapeType, SerializerFeature[]> SERIALIZER_FEATURE_MAP = new EnumMap<JsonEscapeType, SerializerFeature[]>(JsonEscapeType.class) {{
        put(ESCAPE_HTML, FEATURES);
        put(ESCAPE_UNICODE, UNI_FEATURES);
    }};

    /**
     * A fresh XssEscapeImpl does the HTML escaping for the filters.
     */
    public JsonEscapeByFastJson() {
        this(new XssEscapeImpl());
    }

    public JsonEscapeByFastJson(XssEscape xssEscape) {
        this.xssEscape = xssEscape;
    }

    @Override
    public String escape(Object jsonObject, JsonEscapeType escapeType) {
        // Null input returns null without serializing anything.
        if (jsonObject == null) {
            return null;
        }
        // A String is read as JSON text; a JSONObject or any other object is serialized as it is.
        if (jsonObject instanceof JSONObject) {
            return innerEscape(jsonObject, escapeType);
        }
        if (jsonObject instanceof String) {
            return escape((String)jsonObject, escapeType);
        }
        return innerEscape(jsonObject, escapeType);
    }

    @Override
    public String escape(String text, JsonEscapeType escapeType) {
        Object object;
        try {
            // Text that fails to parse yields null, the same result that null input or a
            // serialization error gives.
            object = JSON.parse(text);
        } catch (Exception e) {
            return null;
        }
        return innerEscape(object, escapeType);
    }

    private String innerEscape(Object jsonObject, JsonEscapeType escapeType) {
        SerializeWriter out = null;
        try {
            // Example: ESCAPE_HTML_WITHOUT_AMPERSAND has no map entry, so the writer uses
            // FEATURES, while getJsonSerializer still adds filters that call
            // escapeHtmlWithoutAmpersand.
            SerializerFeature[] serializerFeatures = SERIALIZER_FEATURE_MAP.get(escapeType);
            out = new SerializeWriter(serializerFeatures == null ? FEATURES : serializerFeatures);
            JSONSerializer serializer = getJsonSerializer(out, escapeType);
            serializer.write(jsonObject);
            return out.toString();
        } catch (Exception e) {
            // Any failure while writing, including one thrown from a filter or from the XssEscape,
            // becomes null.
            return null;
        } finally {
            // The writer is closed on every path, after toString has already produced the result.
            if (out != null) {
                out.close();
            }
        }
    }

    private JSONSerializer getJsonSerializer(SerializeWriter out, JsonEscapeType escapeType) {
        JSONSerializer serializer = new JSONSerializer(out);
        // Only the two HTML types get filters; ESCAPE_UNICODE and a null type are serialized with
        // features alone.
        if (ESCAPE_HTML == escapeType || ESCAPE_HTML_WITHOUT_AMPERSAND == escapeType) {
            // 名字过滤
            serializer.getNameFilters().add(new HtmlEscapeNameFilter(escapeType));
            // 值过滤
            serializer.getValueFilters().add(new HtmlEscapeValueFilter(escapeType));
        }
        return serializer;
    }

    private class HtmlEscapeNameFilter implements NameFilter {
        private JsonEscapeType escapeType;
        public HtmlEscapeNameFilter(JsonEscapeType escapeType) {
            this.escapeType = escapeType;
        }

        @Override
        public String process(Object source, String name, Object value) {
            // Every property name is replaced by its escaped form, so keys are escaped as well as
            // values.
            return escapeHtml(name, escapeType);
        }
    }

    private class HtmlEscapeValueFilter implements ValueFilter {
        private JsonEscapeType escapeType;
        public HtmlEscapeValueFilter(JsonEscapeType escapeType) {
            this.escapeType = escapeType;
        }

        @Override
        public Object process(Object source, String name, Object value) {
            // Strings are escaped directly. For a List, String elements are replaced in place and
            // the same list object is returned, so the source list holds escaped strings
            // afterwards; other elements and other value types pass through unchanged here.
            if (value instanceof String) {
                return escapeHtml((String)value, escapeType);
            } else if (value instanceof List) {
                List list = (List) value;
                for (int i = 0; i < list.size(); i++) {
                    Object obj = list.get(i);
                    if (obj instanceof String) {
                        obj = escapeHtml((String) obj, escapeType);
                        list.set(i, obj);
                    }
                }
                return list;
            }
            return value;
        }
    }

    /**
     * Picks the XssEscape method for the type; filters exist only for these two types, so the null
     * branch is not reached through them.
     */
    private String escapeHtml(String text, JsonEscapeType type) {
        if (type == ESCAPE_HTML) {
            return xssEscape.escapeHtml(text);
        }
        if (type == ESCAPE_HTML_WITHOUT_AMPERSAND) {
            return xssEscape.escapeHtmlWithoutAmpersand(text);
        }
        return null;
    }
}
