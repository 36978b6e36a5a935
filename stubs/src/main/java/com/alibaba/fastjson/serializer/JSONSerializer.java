/*
 * Stand-in for fastjson's JSONSerializer: writes maps, beans (their readable properties), lists,
 * arrays, strings, numbers, booleans and null as JSON text, passing every map entry through the
 * name and value filters.
 */
package com.alibaba.fastjson.serializer;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class JSONSerializer {

    private final SerializeWriter out;
    private final List<NameFilter> nameFilters = new ArrayList<NameFilter>();
    private final List<ValueFilter> valueFilters = new ArrayList<ValueFilter>();

    public JSONSerializer(SerializeWriter out) {
        this.out = out;
    }

    public List<NameFilter> getNameFilters() {
        return nameFilters;
    }

    public List<ValueFilter> getValueFilters() {
        return valueFilters;
    }

    public void write(Object object) {
        if (object == null) {
            out.append("null");
        } else if (object instanceof Map) {
            writeMap((Map<?, ?>) object);
        } else if (object instanceof Collection) {
            writeList(((Collection<?>) object).toArray());
        } else if (object.getClass().isArray()) {
            Object[] items = new Object[Array.getLength(object)];
            for (int i = 0; i < items.length; i++) {
                items[i] = Array.get(object, i);
            }
            writeList(items);
        } else if (object instanceof Number || object instanceof Boolean) {
            out.append(object.toString());
        } else if (object instanceof Enum && !out.isEnabled(SerializerFeature.WriteEnumUsingToString)) {
            writeString(((Enum<?>) object).name());
        } else if (object instanceof Enum || object instanceof CharSequence
                || object.getClass().getName().startsWith("java.")) {
            // Any java.* class is written as its toString() in quotes. This differs from fastjson,
            // which by default writes a java.util.Date as its millisecond number.
            writeString(object.toString());
        } else {
            writeMap(properties(object));
        }
    }

    /** A bean is written as the map of its readable properties, in name order. */
    private Map<String, Object> properties(Object bean) {
        Map<String, Object> properties = new LinkedHashMap<String, Object>();
        try {
            for (PropertyDescriptor property : Introspector.getBeanInfo(bean.getClass(), Object.class)
                    .getPropertyDescriptors()) {
                if (property.getReadMethod() != null) {
                    properties.put(property.getName(), property.getReadMethod().invoke(bean));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + bean.getClass().getName(), e);
        }
        return properties;
    }

    private void writeMap(Map<?, ?> map) {
        Map<?, ?> entries = map;
        if (out.isEnabled(SerializerFeature.SortField)) {
            Map<String, Object> sorted = new TreeMap<String, Object>();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                sorted.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            entries = sorted;
        }
        out.append('{');
        boolean first = true;
        for (Map.Entry<?, ?> entry : entries.entrySet()) {
            String name = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            for (NameFilter filter : nameFilters) {
                name = filter.process(map, name, value);
            }
            for (ValueFilter filter : valueFilters) {
                value = filter.process(map, name, value);
            }
            if (value == null && !out.isEnabled(SerializerFeature.WriteMapNullValue)) {
                continue;
            }
            if (!first) {
                out.append(',');
            }
            first = false;
            if (out.isEnabled(SerializerFeature.QuoteFieldNames)) {
                writeString(name);
            } else {
                out.append(name);
            }
            out.append(':');
            write(value);
        }
        out.append('}');
    }

    private void writeList(Object[] items) {
        out.append('[');
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                out.append(',');
            }
            write(items[i]);
        }
        out.append(']');
    }

    private void writeString(String text) {
        boolean browserSecure = out.isEnabled(SerializerFeature.BrowserSecure);
        out.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                case '\b': out.append("\\b"); break;
                case '\f': out.append("\\f"); break;
                default:
                    if (c < 0x20 || (browserSecure && (c == '<' || c == '>' || c == '(' || c == ')'))) {
                        out.append(String.format("\\u%04X", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        out.append('"');
    }
}
