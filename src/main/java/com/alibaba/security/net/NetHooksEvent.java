/*
 * Event whose source is an InetAddress, which getInetAddress returns cast back to that type.
 */
package com.alibaba.security.net;

import java.net.InetAddress;
import java.util.EventObject;

public class NetHooksEvent extends EventObject {

    public NetHooksEvent(InetAddress source) {
        super(source);
    }

    public InetAddress getInetAddress() {
        return (InetAddress) super.getSource();
    }
}
