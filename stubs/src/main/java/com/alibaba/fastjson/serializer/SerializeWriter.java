/*
 * Stand-in for fastjson's SerializeWriter: a text buffer that carries the serializer features.
 */
package com.alibaba.fastjson.serializer;

import java.util.EnumSet;
import java.util.Set;

public class SerializeWriter {

    private final Set<SerializerFeature> features = EnumSet.noneOf(SerializerFeature.class);
    private StringBuilder buffer = new StringBuilder();

    public SerializeWriter(SerializerFeature... features) {
        for (SerializerFeature feature : features) {
            this.features.add(feature);
        }
    }

    boolean isEnabled(SerializerFeature feature) {
        return features.contains(feature);
    }

    SerializeWriter append(char c) {
        buffer.append(c);
        return this;
    }

    SerializeWriter append(String text) {
        buffer.append(text);
        return this;
    }

    /** Frees the buffer; the writer takes no more text. */
    public void close() {
        buffer = null;
    }

    @Override
    public String toString() {
        return buffer.toString();
    }
}
