/*
 * Picks, once at class load, how a host name is read from an InetAddress, and routes the static
 * resolve and resolves calls to that choice. The configured SSRF resolve strategy name selects the
 * reflection-based strategy when it equals "reflect" and the getHostName-based one otherwise.
 * resolve gives one name. resolves gives a list of names to compare against, which for the
 * getHostName strategy also holds several textual forms of an IPv4 address.
 */
package com.alibaba.security.url.ssrf.strategy;

import com.alibaba.security.config.ConfigLoader;
import com.alibaba.security.config.SecurityConfig;
import com.alibaba.security.util.InetAddressResolver;
import com.alibaba.security.util.IpFormatter;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * InetAddress hostname 解析 工具类
 */
public class InetAddressHostnameResolveStrategies {

    static {
        // Runs init before any static method is used; the field declared below has no initializer,
        // so it keeps the strategy that init assigned.
        init();
    }

    static InetAddressHostnameResolveStrategy defaultStrategy;

    /**
     * 初始化，根据配置选择解析策略
     */
    static void init() {
        SecurityConfig securityConfig = ConfigLoader.loadSecurityConfig();
        String strategyName = securityConfig.getSsrfInetAddressHostnameResolveStrategy();
        // Comparing from the literal side sends a null setting to the normal strategy, as any
        // other value is.
        if ("reflect".equals(strategyName)) {
            defaultStrategy = new ReflectedInetAddresssHostnameResolveStrategy();
        } else {
            defaultStrategy = new NormalInetAddresssHostnameResolveStrategy();
        }
    }

    /**
     * 解析
     * @param inetAddress ip 对象
     * @return 主机名
     */
    public static String resolve(InetAddress inetAddress) {
        return defaultStrategy.resolve(inetAddress);
    }

    /**
     * 变形 地址解析
     * @param inetAddress ip 对象
     * @return 主机名及其变形地址列表
     */
    public static List<String> resolves(InetAddress inetAddress) {
        return defaultStrategy.resolves(inetAddress);
    }


    /**
     * 正常解析返回 原始地址 的 hostname
     *
     */
    public static class NormalInetAddresssHostnameResolveStrategy
        implements InetAddressHostnameResolveStrategy {

        /**
         * 返回getHostName
         */
        public String resolve(InetAddress inetAddress) {
            // getHostName returns the name the address was created with, or performs a reverse
            // lookup when it was built from a raw IP.
            return inetAddress.getHostName();
        }

        /**
         * 根据变形地址获得主机名
         */
        public List<String> resolves(InetAddress inetAddress) {
            List<String> hostnames = new ArrayList<String>();
            // The host name comes first. An IPv4 address adds six more entries, seven in all,
            // while other addresses yield only this one. Duplicates are not removed.
            hostnames.add(resolve(inetAddress));

            // 如果是 ipv4
            if (inetAddress instanceof Inet4Address) {
                byte[] address = inetAddress.getAddress();
                hostnames.add(IpFormatter.format8(address));
                hostnames.add(IpFormatter.format10(address));
                hostnames.add(IpFormatter.format16(address));
                hostnames.add(IpFormatter.format8Ddn(address));
                hostnames.add(IpFormatter.format10Ddn(address));
                hostnames.add(IpFormatter.format16Ddn(address));
            }
            return hostnames;
        }

        /**
         * 获取名称
         */
        public String getName() {
            return "normal";
        }
    }


    /**
     * 反射获取 \InetAddress\InetAddresses.InetAddressHolder\hostName 的解析策略
     *
     */
    public static class ReflectedInetAddresssHostnameResolveStrategy
        implements InetAddressHostnameResolveStrategy {

        /**
         * 内置反射
         */
        private InetAddressResolver inetAddressResolver = new InetAddressResolver();

        /**
         * 解析
         */
        public String resolve(InetAddress inetAddress) {
            String hostName = inetAddressResolver.findInetAddressHoldingHostName(inetAddress);
            // getHostAddress gives the literal IP text without a lookup, used when no stored host
            // name is found.
            return hostName == null ? inetAddress.getHostAddress() : hostName;
        }

        /**
         * 根据变形地址获得主机名
         */
        public List<String> resolves(InetAddress inetAddress) {
            // Unlike the normal strategy, no variant forms are added, and the returned list cannot
            // be modified.
            return Collections.singletonList(resolve(inetAddress));
        }

        /**
         * 获取名称
         */
        public String getName() {
            return "reflect";
        }
    }
}
