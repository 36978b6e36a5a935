package com.alibaba.security.net;

import java.util.EventListener;

/**
 * Listener notified before a TCP connection is opened.
 */
public interface NetHooksEventListener extends EventListener {
    /**
     * handler before tcp connect
     *
     * @param event event
     */
    void handleBeforeTcpConnect(NetHooksEvent event);
}
