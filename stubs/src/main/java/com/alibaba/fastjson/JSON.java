/*
 * Stand-in for fastjson's com.alibaba.fastjson.JSON (outside code that can't be had here).
 * Only the members the library calls; parsing is done by Gson's streaming reader in strict mode.
 * The shaded jar relocates it to com.alibaba.securitysdk.fastjson.
 */
package com.alibaba.fastjson;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;

public abstract class JSON {

    /**
     * Parses JSON text: objects become {@link JSONObject}, arrays {@link JSONArray}, numbers
     * Integer, Long, BigInteger or BigDecimal. Text that is not JSON throws JSONException.
     */
    public static Object parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            JsonReader reader = new JsonReader(new StringReader(text));
            // Strict mode refuses single-quoted strings and unquoted names, which fastjson's
            // default parser accepts, so text fastjson parses can throw JSONException in this
            // stub.
            reader.setStrictness(Strictness.STRICT);
            Object value = read(reader);
            if (reader.peek() != JsonToken.END_DOCUMENT) {
                throw new JSONException("unexpected text after the JSON value");
            }
            return value;
        } catch (IOException | IllegalStateException | NumberFormatException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public static JSONObject parseObject(String text) {
        Object value = parse(text);
        if (value != null && !(value instanceof JSONObject)) {
            throw new JSONException("not a JSON object");
        }
        return (JSONObject) value;
    }

    private static Object read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_OBJECT:
                JSONObject object = new JSONObject();
                reader.beginObject();
                while (reader.hasNext()) {
                    object.put(reader.nextName(), read(reader));
                }
                reader.endObject();
                return object;
            case BEGIN_ARRAY:
                JSONArray array = new JSONArray();
                reader.beginArray();
                while (reader.hasNext()) {
                    array.add(read(reader));
                }
                reader.endArray();
                return array;
            case STRING:
                return reader.nextString();
            case NUMBER:
                return number(reader.nextString());
            case BOOLEAN:
                return reader.nextBoolean();
            default:
                reader.nextNull();
                return null;
        }
    }

    private static Number number(String text) {
        if (text.indexOf('.') >= 0 || text.indexOf('e') >= 0 || text.indexOf('E') >= 0) {
            return new BigDecimal(text);
        }
        BigInteger value = new BigInteger(text);
        if (value.bitLength() < 32) {
            return value.intValue();
        }
        return value.bitLength() < 64 ? value.longValue() : value;
    }

    static String toJSONString(Object value) {
        SerializeWriter out = new SerializeWriter(SerializerFeature.QuoteFieldNames);
        new JSONSerializer(out).write(value);
        return out.toString();
    }
}
