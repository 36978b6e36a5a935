/*
 * Holds the rich-text filtering settings: size limits, case rules for tag and attribute names,
 * on/off switches and the tag rule map. Instances come only from the static factories, either
 * empty or loaded from XML by RichtextXmlPolicyLoader. Static maps hold default tag and attribute
 * handlers and caches of handlers keyed by class loader and class name; these are shared across
 * every Policy. The toElemsCase and toAttrsCase helpers normalize names, so lookups in the tag
 * rules must go through them.
 */
package com.alibaba.security.xss.richtext;

import com.alibaba.security.resource.richtext.loader.RichtextXmlPolicyLoader;
import com.alibaba.security.xss.richtext.handler.AttributeProcessHandler;
import com.alibaba.security.xss.richtext.handler.CommonStyleAttributeHandler;
import com.alibaba.security.xss.richtext.handler.EmbedSrcAttributeHandler;
import com.alibaba.security.xss.richtext.handler.StyleTagDefaultHandelr;
import com.alibaba.security.xss.richtext.handler.TagProcessHandler;
import com.alibaba.security.xss.richtext.model.Tag;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Policy 规则（对象），包含各种宿主容器配置、Tag、Attribute、安全CSS处理规则等
 *
 */
public class Policy {
    // 默认是否开启命名空间过滤
    public final static boolean DEFAULT_ENABLE_NAME_SPACE = true;
    // 默认是否删除空属性
    public final static boolean DEFAULT_REMOVE_ATTR_IF_EMPTY = true;

    // 最大输入
    private int maxInputSize = 10000000;
    // 最大CSS输入值
    private int maxCssInputSize = 100000;
    // 是否对style进行检测
    private boolean enableStyleScan = true;
    // 是否启用xml命名空间
    private boolean enableNamespace = DEFAULT_ENABLE_NAME_SPACE;
    // 是否删除html注释
    private boolean removeComment = false;
    // 是否转小写
    private boolean attrsLower = true;
    /**
     * Together with attrsLower, this chooses lower- or upper-case normalization in toElemsCase and
     * toAttrsCase.
     */
    private boolean elemsLower = true;
    // 是否使用Purifier进行二次检查，默认不开启
    private boolean usePurifier = false;
    // 是否使用XML字符前编码处理
    private boolean usePreXMLValid = true;
    // 是否移除内容为空的属性
    private boolean removeAttrIfEmpty = DEFAULT_REMOVE_ATTR_IF_EMPTY;

    // 是否启用严格的url check
    private boolean strictUrlCheck = true;

    // 补充的一些额外的规则
    private Map<String, String> directives;

    // 由Rich Xml配置文件构建出的原始的Tag规则
    private Map<String, Tag> tagRules;

    /**
     * Static and shared by all policies; keys take the form "tag.attribute", as the static block
     * shows.
     */
    private static Map<String, AttributeProcessHandler> defaultAttrHandler = new HashMap<String, AttributeProcessHandler>();
    private static Map<String, TagProcessHandler> defaultTagHandler = new HashMap<String, TagProcessHandler>();
    /**
     * Tag names whose default handler is registered in defaultTagHandler.
     */
    private static List<String> defaultActionTag = new ArrayList<String>();


    // tag 默认包含的handler
    static {
        // Fills the default maps once when the class loads; the getters below return these same
        // maps, so changes through them affect every policy.
        defaultTagHandler.put("style", new StyleTagDefaultHandelr());
        defaultActionTag.add("style");
        defaultAttrHandler.put("embed.src", new EmbedSrcAttributeHandler());
        defaultAttrHandler.put("common.style", new CommonStyleAttributeHandler());
    }

    /**
     * Private, so instances are obtained only through the static factory methods.
     */
    private Policy() {
    }

    /**
     * Returns a policy with field defaults and no tag rules or directives; tagRules stays null
     * until setTagRules is called.
     */
    public static Policy newPolicy() {
        return new Policy();
    }

    /**
     * Wraps the loader's three checked exceptions in PolicyException, so callers handle a single
     * exception type.
     */
    public static Policy newPolicy(InputStream is) throws PolicyException {
        try {
            return new RichtextXmlPolicyLoader(is).load();
        } catch (ParserConfigurationException e) {
            throw new PolicyException(e);
        } catch (SAXException e) {
            throw new PolicyException(e);
        } catch (IOException e) {
            throw new PolicyException(e);
        }
    }

    public static Policy getLoosePolicyInstance() throws PolicyException {
        // A name without a leading slash resolves relative to this class's package, so this reads
        // com/alibaba/security/xss/richtext/resources/loose-xss.xml.
        return getInternalDefinePolicyInstance("resources/loose-xss.xml");
    }

    public static Policy getStrictPolicyInstance() throws PolicyException {
        return getInternalDefinePolicyInstance("resources/strict-xss.xml");
    }

    /**
     * Opens the classpath resource, loads it, and closes the stream in finally; errors from
     * closing are swallowed so they cannot hide the load result.
     */
    public static Policy getInternalDefinePolicyInstance(String uri) throws PolicyException {
        InputStream is = null;
        try {
            is = Policy.class.getResourceAsStream(uri);
            return newPolicy(is);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Unlike getInternalDefinePolicyInstance, this leaves the stream open; the caller still owns
     * it and must close it.
     */
    public static Policy getCustomerPolicyInstance(InputStream is) throws PolicyException {
        return newPolicy(is);
    }

    public boolean strictUrlCheck() {
        return strictUrlCheck;
    }

    public void setStrictUrlCheck(boolean strictUrlCheck) {
        this.strictUrlCheck = strictUrlCheck;
    }

    /**
     * 缓存处理器Key
     *
     */
    public static class CachedProcessHandlerKey {
        /**
         * Part of the cache key, so the same class name loaded by two different class loaders gets
         * two separate cache entries.
         */
        private final ClassLoader classLoader;
        private final String className;

        /**
         * Takes the current thread's context class loader, so keys built on different threads can
         * differ for the same class name.
         */
        public CachedProcessHandlerKey(String className) {
            this.classLoader = Thread.currentThread().getContextClassLoader();
            this.className = className;
        }

        public CachedProcessHandlerKey(ClassLoader classLoader, String className) {
            this.classLoader = classLoader;
            this.className = className;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CachedProcessHandlerKey)) return false;

            CachedProcessHandlerKey that = (CachedProcessHandlerKey) o;

            // Two null class loaders count as equal, and so do two null class names.
            if (classLoader != null ? !classLoader.equals(that.classLoader) : that.classLoader != null)
                return false;
            return className != null ? className.equals(that.className) : that.className == null;

        }

        @Override
        public int hashCode() {
            // Example: loader hash 7 and name hash 3 give 31 * 7 + 3 = 220; a null part
            // contributes 0.
            int result = classLoader != null ? classLoader.hashCode() : 0;
            result = 31 * result + (className != null ? className.hashCode() : 0);
            return result;
        }
    }

    // 缓存Tag处理器
    private static Map<CachedProcessHandlerKey, TagProcessHandler> cacheTagProcessHandlerMap = new ConcurrentHashMap<CachedProcessHandlerKey, TagProcessHandler>();
    // 缓存Attribute处理器
    private static Map<CachedProcessHandlerKey, AttributeProcessHandler> cacheAttrProcessHandlerMap = new ConcurrentHashMap<CachedProcessHandlerKey, AttributeProcessHandler>();

    /**
     * Uses the default locale and throws on null input; lookups must apply this so that they match
     * the case used to key the attribute rules.
     */
    public String toAttrsCase(String s) {
        if (attrsLower) {
            return s.toLowerCase();
        }
        return s.toUpperCase();
    }

    /**
     * Tag-name counterpart of toAttrsCase, controlled by elemsLower.
     */
    public String toElemsCase(String s) {
        if (elemsLower) {
            return s.toLowerCase();
        }
        return s.toUpperCase();
    }



    public int getMaxInputSize() {
        return maxInputSize;
    }

    public void setMaxInputSize(int maxInputSize) {
        this.maxInputSize = maxInputSize;
    }

    public int getMaxCssInputSize() {
        return maxCssInputSize;
    }

    public void setMaxCssInputSize(int maxCssInputSize) {
        this.maxCssInputSize = maxCssInputSize;
    }

    public boolean isEnableStyleScan() {
        return enableStyleScan;
    }

    public void setEnableStyleScan(boolean enableStyleScan) {
        this.enableStyleScan = enableStyleScan;
    }

    public boolean isEnableNamespace() {
        return enableNamespace;
    }

    public void setEnableNamespace(boolean enableNamespace) {
        this.enableNamespace = enableNamespace;
    }

    public boolean isRemoveComment() {
        return removeComment;
    }

    public void setRemoveComment(boolean removeComment) {
        this.removeComment = removeComment;
    }

    public boolean isAttrsLower() {
        return attrsLower;
    }

    public void setAttrsLower(boolean attrsLower) {
        this.attrsLower = attrsLower;
    }

    public boolean isElemsLower() {
        return elemsLower;
    }

    public void setElemsLower(boolean elemsLower) {
        this.elemsLower = elemsLower;
    }

    public boolean isUsePurifier() {
        return usePurifier;
    }

    public void setUsePurifier(boolean usePurifier) {
        this.usePurifier = usePurifier;
    }

    public boolean isUsePreXMLValid() {
        return usePreXMLValid;
    }

    public void setUsePreXMLValid(boolean usePreXMLValid) {
        this.usePreXMLValid = usePreXMLValid;
    }

    /**
     * Returns the same flag as removeAttrIfEmpty().
     */
    public boolean isRemoveAttrIfEmpty() {
        return removeAttrIfEmpty;
    }

    public void setDirectives(Map<String, String> directives) {
        this.directives = directives;
    }

    public void setTagRules(Map<String, Tag> tagRules) {
        this.tagRules = tagRules;
    }

    public boolean removeAttrIfEmpty() {
        return removeAttrIfEmpty;
    }

    public void setRemoveAttrIfEmpty(boolean removeAttrIfEmpty) {
        this.removeAttrIfEmpty = removeAttrIfEmpty;
    }

    public Map<String, String> getDirectives() {
        return directives;
    }

    public Map<String, Tag> getTagRules() {
        return tagRules;
    }

    /**
     * Returns the live static map, not a copy.
     */
    public static Map<String, AttributeProcessHandler> getDefaultAttrHandler() {
        return defaultAttrHandler;
    }

    public static Map<String, TagProcessHandler> getDefaultTagHandler() {
        return defaultTagHandler;
    }

    public static List<String> getDefaultActionTag() {
        return defaultActionTag;
    }

    /**
     * Live shared cache; entries put here are seen by every Policy.
     */
    public static Map<CachedProcessHandlerKey, TagProcessHandler> getCacheTagProcessHandlerMap() {
        return cacheTagProcessHandlerMap;
    }

    public static Map<CachedProcessHandlerKey, AttributeProcessHandler> getCacheAttrProcessHandlerMap() {
        return cacheAttrProcessHandlerMap;
    }
}
