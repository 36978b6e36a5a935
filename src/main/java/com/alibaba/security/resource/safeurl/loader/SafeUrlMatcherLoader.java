/*
 * Builds a SafeUrlMatchable from safe and block domain lists gathered from XML and, when enabled,
 * from JSON configuration. Class initialization loads the security config and reads the
 * production-mode property, which the constructor hands to the XML resolver; the constructor then
 * chooses which resolvers feed the main and observed composites. Each load call resolves both
 * composites through resolveAndBuildMap, turns every named DomainList into a trie matcher, and
 * wraps the main and observed maps in one SafeUrlMatcher.
 */
package com.alibaba.security.resource.safeurl.loader;

import com.alibaba.security.config.ConfigLoader;
import com.alibaba.security.config.SecurityConfig;
import com.alibaba.security.resource.safeurl.config.xml.Domain;
import com.alibaba.security.resource.safeurl.config.xml.DomainList;
import com.alibaba.security.resource.safeurl.config.xml.MatcherType;
import com.alibaba.security.resource.safeurl.loader.resolver.CompositeSafeUrlResolver;
import com.alibaba.security.resource.safeurl.loader.resolver.SafeUrlJsonConfigResolver;
import com.alibaba.security.resource.safeurl.loader.resolver.SafeUrlResolver;
import com.alibaba.security.resource.safeurl.loader.resolver.SafeUrlXmlConfigResolver;
import com.alibaba.security.resource.safeurl.matcher.SafeUrlMatchable;
import com.alibaba.security.resource.safeurl.matcher.SafeUrlMatcher;
import com.alibaba.security.util.IOUtils;
import com.alibaba.security.util.ResourceUtil;
import com.alibaba.security.util.matcher.SetBasedStringMatcher;
import com.alibaba.security.util.matcher.StringMatcher;
import com.alibaba.security.util.matcher.TrieStringMatcher;
import com.alibaba.security.util.trie.converter.HostLetterTrieNodeConverter;
import com.alibaba.securitysdk.resource.TypedFileResourceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SafeUrlMatcherLoader implements TypedFileResourceLoader<SafeUrlMatchable> {
    private final static Logger logger = Logger.getLogger(SafeUrlMatcherLoader.class.getName());
    /**
     * Feeds the main matcher maps; always set by the constructor.
     */
    private SafeUrlResolver compositeSafeUrlResolver;
    /**
     * Set only when JSON loading is enabled; left null otherwise, which makes load produce an
     * empty observed map.
     */
    private SafeUrlResolver observedCompositeSafeUrlResolver;
    /**
     * Whether the safe domains of the production environment are loaded; false selects the daily environment.
     */
    private static boolean productionMode = true;

    /**
     * Initialized before the static block below by textual order, so the config is ready before
     * any instance is built.
     */
    private static final SecurityConfig SECURITY_CONFIG = ConfigLoader.loadSecurityConfig();

    static {
        // Runs once per class, before any constructor reads productionMode.
        loadEnvironmentConfig();
    }

    public SafeUrlMatcherLoader() {
        SafeUrlResolver xmlConfigResolver = new SafeUrlXmlConfigResolver(productionMode);

        // With JSON enabled the main composite merges XML and JSON sources, while the observed
        // composite reads JSON alone; the two JSON resolvers differ only in their final boolean
        // argument.
        if (SECURITY_CONFIG.isJsonResourcesLoadingEnable()) {
            SafeUrlResolver jsonConfigResolver = new SafeUrlJsonConfigResolver(SECURITY_CONFIG.getSafeurlLocation(),
                    SECURITY_CONFIG.getSafeurlConfPath(), SECURITY_CONFIG.isSafeurlAbsolutePath(), false);

            SafeUrlResolver observedJsonConfigResolver = new SafeUrlJsonConfigResolver(SECURITY_CONFIG.getSafeurlLocation(),
                    SECURITY_CONFIG.getSafeurlConfPath(), SECURITY_CONFIG.isSafeurlAbsolutePath(), true);

            compositeSafeUrlResolver = new CompositeSafeUrlResolver(xmlConfigResolver, jsonConfigResolver);
            observedCompositeSafeUrlResolver = new CompositeSafeUrlResolver(observedJsonConfigResolver);
        } else {
            // XML alone; the observed resolver stays null.
            compositeSafeUrlResolver = new CompositeSafeUrlResolver(xmlConfigResolver);
        }
    }

    private static void loadEnvironmentConfig() {
        InputStream is = ResourceUtil.getDefaultConfigInputStream();
        try {
            Properties props = new Properties();
            if (is != null) {
                props.load(is);
                // Only the text "false", after trimming and ignoring case, switches modes; a
                // missing key, "TRUE" or any other value keeps production mode.
                if ("false".equalsIgnoreCase(
                    props.getProperty("security.safeurl.production.mode", "true").trim())) {
                    productionMode = false; //using daily config or not, default using product config
                    logger.log(Level.WARNING, "Now safe domains of daily environment is configured. Do remember to remove this configuration in production environment!");
                }
            }
        } catch (IOException e) {
            // On a read failure productionMode keeps its prior value of true.
            logger.log(Level.WARNING, "Fail to load the safe domains of daily environment. Safe domains of production environment is configured by default.");
        } finally {
            // Runs on every path, including when is is null.
            IOUtils.closeQuietly(is);
        }
    }

    public Path getLocation() {
        return Paths.get(ConfigLoader.loadSecurityConfig().getSafeurlLocation());
    }

    @Override
    public SafeUrlMatchable load(Path path) {

        // The main and observed maps share the same two enum keys, so SafeUrlMatcher can look both
        // up alike.
        Map<SafeUrlMatcherEnum, Map<String, StringMatcher>> safeUrlMatcherEnumMapMap = resolveAndBuildMap(compositeSafeUrlResolver, SafeUrlMatcherEnum.SAFE_URL,
                SafeUrlMatcherEnum.BLOCK_URL);

        Map<SafeUrlMatcherEnum, Map<String, StringMatcher>> observedSafeUrlMatcherEnumMapMap = resolveAndBuildMap(observedCompositeSafeUrlResolver, SafeUrlMatcherEnum.SAFE_URL,
                SafeUrlMatcherEnum.BLOCK_URL);

        return new SafeUrlMatcher(safeUrlMatcherEnumMapMap, observedSafeUrlMatcherEnumMapMap);
    }

    private Map<SafeUrlMatcherEnum, Map<String, StringMatcher>> resolveAndBuildMap(SafeUrlResolver safeUrlResolver, SafeUrlMatcherEnum safeUrlMatcherEnum, SafeUrlMatcherEnum blockUrlMatcherEnum) {
        // No resolver gives an immutable empty map rather than one with empty entries for each
        // key.
        if (safeUrlResolver == null) {
            return Collections.emptyMap();
        }

        Map<SafeUrlMatcherEnum, Map<String, StringMatcher>> rootNodeMap = new EnumMap<SafeUrlMatcherEnum, Map<String, StringMatcher>>(SafeUrlMatcherEnum.class);

        // The resolver is reset before its safe lists and then its block lists are read, in that
        // order, on each call.
        safeUrlResolver.reset();
        Map<String, DomainList> safeDomains = safeUrlResolver.resolveSafeDomains();
        Map<String, StringMatcher> safeStringMatchers = buildDomainsMatchers(safeDomains);

        rootNodeMap.put(safeUrlMatcherEnum, safeStringMatchers);

        Map<String, DomainList> blockDomains = safeUrlResolver.resolveBlockDomains();
        Map<String, StringMatcher> blockStringMatchers = buildDomainsMatchers(blockDomains);

        rootNodeMap.put(blockUrlMatcherEnum, blockStringMatchers);

        return rootNodeMap;
    }

    private static Map<String, StringMatcher> buildDomainsMatchers(Map<String, DomainList> domainLists) {
        Map<String, StringMatcher> matcherMap = new HashMap<String, StringMatcher>();
        // Output keys match input keys one for one; an empty input gives an empty map.
        for (Map.Entry<String, DomainList> entry : domainLists.entrySet()) {
            matcherMap.put(entry.getKey(), buildDomainsMatcher(entry.getValue().getDomain()));
        }
        return matcherMap;
    }

    private static SetBasedStringMatcher buildDomainsMatcher(List<Domain> domains) {
        List<String> toInsertList = new ArrayList<String>();
        for (Domain domain : domains) {
            toInsertList.add(domain.getValue());
            // TRIE entries also insert a wildcard form, so "example.com" adds "example.com" and
            // "*.example.com"; PRECISE adds only "example.com".
            if (domain.getMatcherType() == MatcherType.TRIE) {
                toInsertList.add("*." + domain.getValue());
            }
        }
        // All strings of one list, wildcards included, go into a single trie built with
        // HostLetterTrieNodeConverter.
        return new TrieStringMatcher(new HostLetterTrieNodeConverter(), false).addItems(toInsertList);
    }

    public Class<SafeUrlMatchable> getType() {
        return SafeUrlMatchable.class;
    }
}
