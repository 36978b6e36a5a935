package com.alibaba.security.util.asapi;

import com.alibaba.security.util.asapi.codec.HTMLEntitiesCodec;

/**
 * Entry point to the shared encoder.
 */
public final class ASAPI {

    private ASAPI() {
    }

    /**
     * The HTML encoder: the HTML 4.0 entity codec.
     */
    public static HTMLEntitiesCodec encoder() {
        // Always returns the one shared instance, never a fresh codec.
        return HTMLEntitiesCodec.HTML40;
    }
}
