package com.alibaba.security.url.ssrf.strategy;

import java.net.InetAddress;
import java.util.List;

/**
 * InetAddress 中 hostName 获取策略
 *
 */
public interface InetAddressHostnameResolveStrategy {
    /**
     * 解析
     * @param inetAddress ip 对象
     * @return 主机名
     */
    String resolve(InetAddress inetAddress);

    /**
     * 变形 地址解析
     * @param inetAddress ip 对象
     * @return 主机名及其变形地址列表
     */
    List<String> resolves(InetAddress inetAddress);

    /**
     * 获取名称
     * @return 策略名称
     */
    String getName();
}
