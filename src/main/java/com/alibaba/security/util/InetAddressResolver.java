package com.alibaba.security.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;

/**
 * Reads the host name an InetAddress was made with, without a reverse lookup. On Java 9+ this
 * needs {@code --add-opens java.base/java.net=ALL-UNNAMED}.
 */
public class InetAddressResolver {

    /**
     * The name the address was made with, or null when it has none or it can't be read.
     */
    public String findInetAddressHoldingHostName(InetAddress inetAddress) {
        try {
            // holder() and its hostName field are private to the JDK. Without the add-opens flag,
            // setAccessible throws here.
            Method holder = InetAddress.class.getDeclaredMethod("holder");
            holder.setAccessible(true);
            Object inetAddressHolder = holder.invoke(inetAddress);
            Field hostName = inetAddressHolder.getClass().getDeclaredField("hostName");
            hostName.setAccessible(true);
            return (String) hostName.get(inetAddressHolder);
        } catch (Exception e) {
            return null;
        }
    }
}
