/*
 * Collects the string constants the library shares. These are property keys under the security
 * prefix for production modes, parsing and checking switches and SSRF hook cache settings, plus
 * class-path locations of XML definition and policy files. They also include file-system locations
 * of a JSON configuration with a path name inside it, and the class name that ResourceUtil uses as
 * an anchor to find its JAR. Several JSON base-name constants share one path, and several path
 * constants share the value "config". Entries starting with "/" are absolute when given to
 * Class.getResourceAsStream, whereas the "resources/" ones are relative.
 */
package com.alibaba.security.util;

/**
 * 程序中使用的常量
 *
 */
public class SecurityConstant {

    /**
     * 中间件默认配置文件
     */
    public static final String CONFIG_URI = "application.properties";

    /**
     * 配置文件资源路径锚点<br/>
     * 用于: 获取配置文件资源路径<br/>
     */
    public static final String RESOURCE_ANCHOR_URI = "com.alibaba.security.resource.ResourceAnchor";

    /**
     * 是否生产模式
     */
    public static final String PRODUCTION_MODE = "security.safeurl.production.mode";

    /**
     * 掩码 division 生产模式开关
     */
    public static final String MASK_DIVISION_PRODUCTION_MODE = "security.mask.cainiao.division.production.enable";

    /**
     * 是否使用快速的JSONP句法处理XSS
     */
    public static final String XSS_JSONP_PARSING_FAST = "security.xss.jsonp.parsing.fast";

    /**
     * 是否对标签style标签中的url检测
     */
    public static final String RICHTEXT_DIV_STYLE_CHECK_URL = "security.richtext.div.style.checkUrl";

    /**
     * SSRF 拦截器的缓存模式
     */
    public static final String SSRF_NETHOOK_CACHE_MODE = "security.ssrf.nethook.cache.mode";

    /**
     * SSRF 拦截器的缓存过期时间
     */
    public static final String SSRF_NETHOOK_CACHE_EXPIRATION = "security.ssrf.nethook.cache.expiration";

    /**
     * SSRF 拦截器的缓存最大个数
     */
    public static final String SSRF_NETHOOK_CACHE_SIZE = "security.ssrf.nethook.cache.size";

    /**
     * 配置文件 根位置
     */
    public static final String BASE_CONFIG_RESOURCE_BASE_NAME = "/opt/jam/conf/securitysdk.json";

    /**
     * 默认 ssrf xml 配置资源
     */
    public static final String SSRF_DEFAULT_CONFIG_HOST_URI = "/com/alibaba/security/url/default-def-ssrf-host.xml";

    /**
     * 自定义的 ssrf 定义文件
     */
    public static final String SSRF_CUSTOM_CONFIG_HOST_URI = "/com/alibaba/security/url/custom-def-ssrf-host.xml";

    /**
     * 自定义的 ssrf 定义文件 新位置
     */
    public static final String SSRF_CUSTOM_CONFIG_HOST_URI_NEW = "/security/custom-def-ssrf-host.xml";

    /**
     * ssrf  json  配置
     */
    public static final String SSRF_JSON_CONFIG_RESOURCE_BASE_NAME =
        "/opt/jam/conf/securitysdk.json";

    /**
     * json 配置路径
     */
    public static final String SSRF_JSON_CONFIG_RESOURCE_PATH =
        "config";

    /**
     * 自定义安全域名
     */
    public static final String SAFE_URL_CUSTOMED_DOMAIN_URI = "/com/alibaba/security/url/custom-safe-domain.xml";

    /**
     * 默认安全域名
     */
    public static final String SAFE_URL_DEFAULT_DOMAIN_URI = "/com/alibaba/security/url/default-safe-domain.xml";

    /**
     * 日常安全域名
     */
    public static final String SAFE_URL_DAILY_DEFAULT_DOMAIN_URI = "/com/alibaba/security/url/daily-default-safe-domain.xml";

    /**
     * safe 扩展信任域名  json  配置
     */
    public static final String SAFE_URL_JSON_CONFIG_RESOURCE_BASE_NAME = "/opt/jam/conf/securitysdk.json";

    /**
     * json 配置路径
     */
    public static final String SAFE_URL_JSON_CONFIG_RESOURCE_PATH  = "config";
    /**
     * 富文本 配置路径
     */
    public static final String RICHTEXT_JSON_CONFIG_RESOURCE_BASE_NAME = "/opt/jam/conf/securitysdk.json";

    /**
     * json 配置路径
     */
    public static final String RICHTEXT_JSON_CONFIG_RESOURCE_PATH  = "config";

    /**
     * 严格的富文本策略
     */
    public static final String RICHTEXT_STRICT_POLICY_URI = "resources/strict-xss.xml";
    /**
     * 宽松的富文本策略
     */
    public static final String RICHTEXT_LOOSE_POLICY_URI = "resources/loose-xss.xml";
    /**
     * alipay 富文本策略
     */
    public static final String RICHTEXT_ALIPAY_POLICY_URI = "resources/alipay-xss.xml";
    /**
     * taobao 富文本策略
     */
    public static final String RICHTEXT_TAOBAO_POLICY_URI = "resources/taobao-xss.xml";
    /**
     * gonglue 富文本策略
     */
    public static final String RICHTEXT_GONGLUE_POLICY_URI = "resources/gonglue-xss.xml";

    /**
     * 外层class loader
     */
    public static final String ROOT_CLASSLOADER = "security.resource.container.root-classloader";

    /**
     * Private so the class is never instantiated; it only carries static constants.
     */
    private SecurityConstant() {
    }
}
