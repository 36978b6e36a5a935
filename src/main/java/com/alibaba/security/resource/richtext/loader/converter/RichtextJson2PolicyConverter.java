/*
 * Builds the rich-text XSS Policy from a parsed JSON configuration. convert first applies the
 * directives, then resolves the shared named regexps, safe-domain trees and blocked-domain lists,
 * which attribute definitions refer to by name. Attribute groups are built next, and tag rules
 * come last, each tag linked to one attribute group through its attribute reference or its own
 * name. Handler classes named in the config are loaded by reflection and kept in caches obtained
 * from Policy, so one class name maps to one reused instance. Unknown domain or block names,
 * unknown actions and handler loading failures raise PolicyException.
 */
package com.alibaba.security.resource.richtext.loader.converter;

import com.alibaba.security.resource.richtext.config.json.RichtextJsonConfig;
import com.alibaba.security.resource.richtext.config.json.RichtextJsonConfig.XssBean.CommonRegexpsBean;
import com.alibaba.security.resource.richtext.config.json.RichtextJsonConfig.XssBean.CommonblocksBean;
import com.alibaba.security.resource.richtext.config.json.RichtextJsonConfig.XssBean.CommonblocksBean.BlockeddomainsBean;
import com.alibaba.security.resource.richtext.config.json.RichtextJsonConfig.XssBean.CommonblocksBean.BlockeddomainsBean.DomainBeanX;
import com.alibaba.security.resource.richtext.config.json.RichtextJsonConfig.XssBean.CommondomainsBean;
import com.alibaba.security.resource.richtext.config.json.RichtextJsonConfig.XssBean.CommondomainsBean.SafedomainsBean;
import com.alibaba.security.resource.richtext.config.json.RichtextJsonConfig.XssBean.CommondomainsBean.SafedomainsBean.DomainBean;
import com.alibaba.security.resource.richtext.config.json.RichtextJsonConfig.XssBean.DirectivesBean;
import com.alibaba.security.resource.richtext.config.json.RichtextJsonConfig.XssBean.TagAttributesBean.AttributesBean.AttributeBean;
import com.alibaba.security.resource.richtext.config.json.RichtextJsonConfig.XssBean.TagAttributesBean.AttributesBean.AttributeBean.BlocklistBean;
import com.alibaba.security.resource.richtext.config.json.RichtextJsonConfig.XssBean.TagAttributesBean.AttributesBean.AttributeBean.BlocklistBean.BlocksBean;
import com.alibaba.security.resource.richtext.config.json.RichtextJsonConfig.XssBean.TagAttributesBean.AttributesBean.AttributeBean.DomainlistBean;
import com.alibaba.security.resource.richtext.config.json.RichtextJsonConfig.XssBean.TagAttributesBean.AttributesBean.AttributeBean.DomainlistBean.DomainsBean;
import com.alibaba.security.resource.richtext.config.json.RichtextJsonConfig.XssBean.TagAttributesBean.AttributesBean.AttributeBean.RegexplistBean;
import com.alibaba.security.resource.richtext.config.json.RichtextJsonConfig.XssBean.TagAttributesBean.AttributesBean.AttributeBean.RegexplistBean.RegexpBean;
import com.alibaba.security.util.PropertyUtil;
import com.alibaba.security.util.StringUtils;
import com.alibaba.security.xss.richtext.Policy;
import com.alibaba.security.xss.richtext.Policy.CachedProcessHandlerKey;
import com.alibaba.security.xss.richtext.PolicyException;
import com.alibaba.security.xss.richtext.handler.AttributeProcessHandler;
import com.alibaba.security.xss.richtext.handler.TagProcessHandler;
import com.alibaba.security.xss.richtext.model.Action;
import com.alibaba.security.xss.richtext.model.Attribute;
import com.alibaba.security.xss.richtext.model.RestrictAttribute;
import com.alibaba.security.xss.richtext.model.Tag;
import com.alibaba.security.xss.richtext.model.TreeNode;
import com.alibaba.securitysdk.logging.utils.AssertUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class RichtextJson2PolicyConverter {
    private final RichtextJsonConfig richtextJsonConfig;

    /**
     * Created once in the constructor, so every call to convert fills and returns this same
     * instance rather than a fresh one.
     */
    private final Policy policy;

    public RichtextJson2PolicyConverter(RichtextJsonConfig richtextJsonConfig) {
        this.richtextJsonConfig = AssertUtil.notNull(richtextJsonConfig);
        this.policy = Policy.newPolicy();
    }

    public Policy convert() throws PolicyException {
        RichtextJsonConfig.XssBean xss = richtextJsonConfig.getXss();
        // Directives run first so the elemsLower and attrsLower flags are already set on the
        // policy when the later steps call toElemsCase and toAttrsCase.
        policy.setDirectives(resoulveDirectives(xss.getDirectives()));

        Map<String, Pattern> regexps = resolveRegexps(xss.getCommonRegexps());
        Map<String, TreeNode> safeDomains = resolveSafeDomains(xss.getCommonDomains());
        Map<String, List<String>> blockedDomains = resolveBlockedDomains(xss.getCommonBlocks());

        // Output parameter: resolveTagAttributes fills it with each group's attribute-name
        // prefixes, keyed by the same group name as the map it returns.
        Map<String, List<String>> tagAttrNameStart = new HashMap<String, List<String>>();
        Map<String, Map<String, Attribute>> tagAttributes =
            resolveTagAttributes(xss.getTagAttributes(), regexps, safeDomains, blockedDomains, tagAttrNameStart);

        Map<String, Tag> tagRules = resolveTagRules(xss.getTagRules());
        for (Tag tag : tagRules.values()) {
            String ref;
            // A tag with a blank attribute reference uses its own name as the group key: tag "b"
            // with reference "common" reads group "common", and tag "b" with no reference reads
            // group "b".
            if (StringUtils.isBlank(tag.getAttrRef())) {
                ref = policy.toElemsCase(tag.getName());
            } else {
                ref = policy.toElemsCase(tag.getAttrRef());
            }
            // When no group has the chosen key, the map lookup yields null and the tag receives
            // null for both allowed attributes and name prefixes.
            tag.setAllowedAttributes(tagAttributes.get(ref));
            // Name-start prefixes come from the same group.
            tag.setAllowedAttrNameStart(tagAttrNameStart.get(ref));
        }

        policy.setTagRules(tagRules);

        return policy;
    }



    private void attachAttributesToTags() {

    }

    /**
     * Builds one Tag per configured entry, keyed by the case-converted name. A later entry with
     * the same name replaces the earlier one in the map.
     */
    private Map<String, Tag> resolveTagRules(RichtextJsonConfig.XssBean.TagrulesBean tagrules) throws PolicyException {
        Map<String, Tag> tagRules = new HashMap<String, Tag>();
        for (RichtextJsonConfig.XssBean.TagrulesBean.TagBean tagBean : tagrules.getTag()) {
            String tagName = policy.toElemsCase(tagBean.getName());
            Tag tag = new Tag(tagName);
            tagRules.put(tagName, tag);

            // built-in handler for this tag, if any
            TagProcessHandler defTagHandler = Policy.getDefaultTagHandler().get(tagName.toLowerCase());
            if (defTagHandler != null) {
                tag.setAction(Action.HANDLER);
                tag.setActionHandler(defTagHandler);
            }

            tag.setAttrRef(tagBean.getAttributes());
            // getByName may return null for an unrecognised action. That is only rejected below,
            // because tags in the default action set skip the check.
            Action theAction = Action.getByName(tagBean.getAction());

            // Tags in the default action set always end as HANDLER; their configured action and
            // action class are ignored.
            if (Policy.getDefaultActionTag().contains(tagName.toLowerCase())) {
                tag.setAction(Action.HANDLER);
                continue;
            }

            if (theAction != null) {
                tag.setAction(theAction);
                String actionClass = tagBean.getActionClass();
                if (!StringUtils.isBlank(actionClass)) {
                    String trimmedActionClass = actionClass.trim();
                    CachedProcessHandlerKey key = new CachedProcessHandlerKey(trimmedActionClass);
                    Map<CachedProcessHandlerKey, TagProcessHandler> cacheTagProcessHandlerMap =
                        Policy.getCacheTagProcessHandlerMap();

                    // The cache is keyed by the trimmed class name, so each handler class is
                    // instantiated once and the instance is shared by every tag that names it.
                    if (!cacheTagProcessHandlerMap.containsKey(key)) {
                        try {
                            @SuppressWarnings("unchecked")
                            Class<? extends TagProcessHandler> handlerClass =
                                (Class<? extends TagProcessHandler>)Class.forName(trimmedActionClass);
                            // newInstance needs an accessible no-argument constructor. Any failure
                            // from loading or instantiating is wrapped into PolicyException
                            // carrying the tag name.
                            cacheTagProcessHandlerMap.put(key, handlerClass.newInstance());
                        } catch (Exception e) {
                            throw new PolicyException("parse tag handler err: tag = " + tag.getName() + ","
                                + e.getMessage());
                        }
                    }
                    tag.setActionHandler(cacheTagProcessHandlerMap.get(key));
                }
            } else {
                // An unrecognised action on a tag outside the default action set stops the whole
                // conversion.
                throw new PolicyException("error action: " + tagBean.getAction());
            }
        }
        return tagRules;
    }

    /**
     * Builds one attribute map per named group, keyed by the group name exactly as configured, and
     * records each group's name-start prefixes in nameStarts. The shared regexp, domain and block
     * maps resolve the names that each attribute lists.
     */
    private Map<String, Map<String, Attribute>>
        resolveTagAttributes(RichtextJsonConfig.XssBean.TagAttributesBean tagattributes,
                                       Map<String, Pattern> regexps, Map<String, TreeNode> domains,
                                       Map<String, List<String>> blocks,
                                       Map<String, List<String>> nameStarts) throws PolicyException {
        Map<String, Map<String, Attribute>> tagAttributes = new HashMap<String, Map<String, Attribute>>();
        for (RichtextJsonConfig.XssBean.TagAttributesBean.AttributesBean attribute : tagattributes.getAttributes()) {
            String tagName = attribute.getName();
            List<AttributeBean> attributeList = attribute.getAttribute();
            Map<String, Attribute> attrs = new HashMap<String, Attribute>();
            // Registered before its attributes are parsed. A repeated group name replaces both the
            // earlier attribute map and the earlier prefix list.
            tagAttributes.put(tagName, attrs);

            List<String> tagAttrNameStart = new ArrayList<String>();
            nameStarts.put(tagName, tagAttrNameStart);

            for (AttributeBean attributeBean : attributeList) {
                String nameStart = attributeBean.getNameStart();
                // An entry with a non-blank nameStart only adds a trimmed prefix to the group's
                // list and never becomes an Attribute, even if it also has a name.
                if (nameStart != null && nameStart.trim().length() != 0) {
                    tagAttrNameStart.add(nameStart.trim());
                    continue;
                }

                String attributeName = attributeBean.getName();
                // Attributes are keyed by the case-converted name, so two entries that convert to
                // the same name leave only the last one.
                attributeName = policy.toAttrsCase(attributeName);
                Attribute attr = new Attribute();
                attr.defaultValue = attributeBean.getDefaultVal();
                attr.name = attributeName;

                attr.handler = parseHandler(tagName, attributeName, attributeBean.getAttrhandler());
                // Only "style" and "background", compared case-insensitively, get a restriction
                // marker; other attributes keep the field's default.
                if ("style".equals(attributeName.toLowerCase())) {
                    attr.restrictAttribute = RestrictAttribute.STYLE;
                } else if ("background".equals(attributeName.toLowerCase())) {
                    attr.restrictAttribute = RestrictAttribute.BACKGROUND;
                }

                // An attribute with no regexp list gets an empty map, while missing domain or
                // block lists give null.
                attr.allowedRegExp =
                    parseAttributeRegular(attributeBean.getRegexpList(), regexps);
                attr.allowedDomain =
                    parseAttributeDomains(attributeBean.getDomainList(), domains);
                attr.blockedDomain =
                    parseAttributeBlocks(attributeBean.getBlockList(), blocks);

                attrs.put(attributeName, attr);
            }
        }

        return tagAttributes;
    }

    // parse AttributeProcessHandler from handlerStr
    private AttributeProcessHandler parseHandler(String tagName, String attributeName,
                                                 String handlerStr) throws PolicyException {
        // The default handler key is group name plus attribute name, lower-cased: group "A" and
        // attribute "Href" give "a.href".
        String defaultKey = tagName + "." + attributeName;
        Map<String, AttributeProcessHandler> defaultAttrHandler = Policy.getDefaultAttrHandler();
        AttributeProcessHandler defaultHandler = defaultAttrHandler.get(defaultKey.toLowerCase());
        AttributeProcessHandler attributeProcessHandler = null;
        if (handlerStr != null && handlerStr.trim().length() != 0) {

            // Unlike tag handlers, the raw string is used untrimmed both as the cache key and for
            // Class.forName.
            CachedProcessHandlerKey key = new CachedProcessHandlerKey(handlerStr);
            Map<CachedProcessHandlerKey, AttributeProcessHandler> cacheAttrProcessHandlerMap =
                Policy.getCacheAttrProcessHandlerMap();
            if (!cacheAttrProcessHandlerMap.containsKey(key)) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends AttributeProcessHandler> clazz =
                        (Class<? extends AttributeProcessHandler>)Class.forName(handlerStr);
                    cacheAttrProcessHandlerMap.put(key, clazz.newInstance());

                } catch (Exception e) {
                    throw new PolicyException("parse attribute handler err: attr=" + tagName + "." + attributeName
                        + "," + e.getMessage());
                }
            }
            attributeProcessHandler = cacheAttrProcessHandlerMap.get(key);
        } else if ("style".equals(attributeName.toLowerCase())) {
            // With no configured class, every "style" attribute looks up the shared "common.style"
            // handler instead of a group-specific one.
            attributeProcessHandler = defaultAttrHandler.get("common.style");
        }

        // Precedence: configured class, then "common.style" for style attributes, then the
        // group-specific default. The result is null when none of these exist.
        return attributeProcessHandler == null ? defaultHandler : attributeProcessHandler;
    }


    /**
     * Parse blocked names: such as {@code <blocks><block name="interRef"/></blocks>}
     */
    private List<String> parseAttributeBlocks(BlocklistBean blocklistBean,
                                                              Map<String, List<String>> blocks) throws PolicyException {
        // Returns null, not an empty list, when no blocks are listed. A list whose names are all
        // blank yields an empty list instead.
        if (blocklistBean == null || blocklistBean.getBlocks() == null
            || blocklistBean.getBlocks().isEmpty()) {
            return null;
        }
        List<String> resultList = new ArrayList<String>();
        for (BlocksBean blocksBean : blocklistBean.getBlocks()) {
            String name = blocksBean.getName();
            if (!StringUtils.isBlank(name)) {
                // Each referenced name must exist in the shared block map; blank names are skipped
                // silently.
                if (blocks.get(name) == null) {
                    throw new PolicyException("Blocked name [" + name
                        + "] is not in the defined block list.");
                }
                // The domains of all referenced blocks are concatenated in listed order without
                // removing duplicates: blocks x=[a,b] and y=[b] give [a,b,b].
                resultList.addAll(blocks.get(name));
            }
        }
        return resultList;
    }

    // parse safe domains list
    private List<TreeNode> parseAttributeDomains(DomainlistBean domainlistBean,
                                                    Map<String, TreeNode> domains) throws PolicyException {
        // Returns null when no domains are listed, otherwise one shared tree per referenced name.
        // Blank names are skipped, and unknown names throw.
        if (domainlistBean == null || domainlistBean.getDomains() == null
            || domainlistBean.getDomains().isEmpty()) {
            return null;
        }
        List<TreeNode> resultList = new ArrayList<TreeNode>();
        for (DomainsBean domainsBean : domainlistBean.getDomains()) {
            String name = domainsBean.getName();
            if (!StringUtils.isBlank(name)) {
                if (domains.get(name) == null) {
                    throw new PolicyException("Domain name [" + name
                        + "] is not in the defined domain list.");
                }
                // The same TreeNode object from the shared map is added, not a copy, so attributes
                // that name the same group share it.
                resultList.add(domains.get(name));
            }
        }
        return resultList;
    }


    // parse the attribute regular list: <regexp name="" value=""/>
    private Map<String, Pattern> parseAttributeRegular(RegexplistBean regexplist,
                                                              Map<String, Pattern> regexps){
        // Always returns a map, never null, so callers can iterate it without a null check.
        Map<String, Pattern> regMap = new HashMap<String, Pattern>();
        if (regexplist == null || regexplist.getRegexp() == null) {
            return regMap;
        }
        for (RegexpBean regexp : regexplist.getRegexp()) {
            String name = regexp.getName();
            String value = regexp.getValue();
            if(!StringUtils.isBlank(name)){
                // A named entry is stored under its name, and its value selects one of the shared
                // patterns built in resolveRegexps, for example name "u" with value "offsiteURL".
                // The map holds whatever the shared map has under that value.
                regMap.put(name, regexps.get(value));
            } else if(!StringUtils.isBlank(value)){
                // An unnamed entry's value is compiled as an inline, case-insensitive regex keyed
                // by its own source text; repeated sources are compiled once.
                if(!regMap.containsKey(value)){
                    regMap.put(value, Pattern.compile(value, Pattern.CASE_INSENSITIVE));
                }
            }
        }
        return regMap;
    }

    //parse common defined blocks
    private Map<String, List<String>> resolveBlockedDomains(CommonblocksBean commonblocks) {
        // A missing blocks section gives an immutable empty map, so any block name referenced by
        // an attribute then raises PolicyException.
        if (commonblocks == null) {
            return Collections.emptyMap();
        }
        Map<String, List<String>> blocks = new HashMap<String, List<String>>();
        for (BlockeddomainsBean blockeddomain : commonblocks.getBlockeddomains()) {
            String name = blockeddomain.getName();
            List<DomainBeanX> domainList = blockeddomain.getDomain();
            List<String> list = new ArrayList<String>();
            for (DomainBeanX domainBeanX : domainList) {
                list.add(domainBeanX.getValue());
            }
            // Each named group maps to its domain values in listed order. A repeated group name
            // replaces the earlier list.
            blocks.put(name, list);
        }
        return blocks;
    }

    //parse common defined domains
    private Map<String, TreeNode> resolveSafeDomains(CommondomainsBean commondomains) {
        // A missing domains section gives an immutable empty map, so any domain name referenced by
        // an attribute then raises PolicyException.
        if(commondomains == null){
            return Collections.emptyMap();
        }
        Map<String, TreeNode> domains = new HashMap<String, TreeNode>();
        for (SafedomainsBean safedomain : commondomains.getSafedomains()) {
            String name = safedomain.getName();
            List<DomainBean> domainBeans = safedomain.getDomain();
            TreeNode tree = new TreeNode();
            for (DomainBean domainBean : domainBeans) {
                String value = domainBean.getValue();
                String prefixPath = domainBean.getPrefixpath();
                String[] protocols = null;
                String pros = domainBean.getProtocol();
                if(pros != null && pros.trim().length() != 0){
                    // The protocol field is split on the pipe character: "http|https" gives
                    // ["http","https"]. A blank field passes null protocols into the tree.
                    protocols = pros.split("\\|");
                }
                // Every domain of the group goes into one tree as a character array, together with
                // its protocols and prefix path.
                tree.insert(value.toCharArray() , protocols, prefixPath);
            }
            domains.put(name, tree);
        }
        return domains;
    }


    //parse directives
    private Map<String, String> resoulveDirectives(DirectivesBean directivesBean) {
        // Integer.parseInt throws NumberFormatException when the size is missing or not a decimal
        // integer, which aborts the whole conversion.
        policy.setMaxInputSize(Integer.parseInt(directivesBean.getMaxInputSize()));
        policy.setMaxCssInputSize(Integer.parseInt(directivesBean.getMaxCssInputSize()));
        // Boolean.parseBoolean gives true only for "true", ignoring case. A null, blank or other
        // value turns these flags off.
        policy.setEnableStyleScan(Boolean.parseBoolean(directivesBean.getEnableStyleScan()));
        policy.setRemoveComment(Boolean.parseBoolean(directivesBean.getRemoveComment()));
        policy.setAttrsLower(Boolean.parseBoolean(directivesBean.getAttrsLower()));
        policy.setElemsLower(Boolean.parseBoolean(directivesBean.getElemsLower()));
        policy.setUsePurifier(Boolean.parseBoolean(directivesBean.getUsePurifier()));
        policy.setUsePreXMLValid(Boolean.parseBoolean(directivesBean.getUsePreXMLValid()));
        policy.setStrictUrlCheck(Boolean.parseBoolean(directivesBean.getStrictUrlCheck()));
        // These two flags go through PropertyUtil.toBollean with true passed as the default,
        // unlike the parseBoolean flags above.
        policy.setEnableNamespace(PropertyUtil.toBollean(directivesBean.getEnableNamespace(), true));
        policy.setRemoveAttrIfEmpty(PropertyUtil.toBollean(directivesBean.getRemoveAttrIfEmpty(), true));

        // Besides setting the flags on the policy, the raw strings are returned for
        // policy.setDirectives. strictUrlCheck is set on the policy but not put in this map, and
        // simpleanti_url_prefix is only put in the map.
        Map<String,String> directives = new HashMap<String, String>();
        directives.put("maxInputSize", directivesBean.getMaxInputSize());
        directives.put("maxCssInputSize", directivesBean.getMaxCssInputSize());
        directives.put("enableStyleScan", directivesBean.getEnableStyleScan());
        directives.put("removeComment", directivesBean.getRemoveComment());
        directives.put("attrsLower", directivesBean.getAttrsLower());
        directives.put("elemsLower", directivesBean.getElemsLower());
        directives.put("usePurifier", directivesBean.getUsePurifier());
        directives.put("usePreXMLValid", directivesBean.getUsePreXMLValid());
        directives.put("enableNamespace", directivesBean.getEnableNamespace());
        directives.put("simpleanti_url_prefix", directivesBean.getSimpleanti_url_prefix());
        directives.put("removeAttrIfEmpty", directivesBean.getRemoveAttrIfEmpty());

        return directives;
    }

    // parse common defined regexps
    private Map<String, Pattern> resolveRegexps(CommonRegexpsBean commonRegexpsBean) {
        // Exactly five shared patterns are built under fixed keys; regexp entries reach them
        // through their value field.
        Map<String, Pattern> regexps = new HashMap<String, Pattern>();
        String allowNetworking = commonRegexpsBean.getAllowNetworking();
        String allowScriptAccess = commonRegexpsBean.getAllowScriptAccess();
        String commonOffsiteURL = commonRegexpsBean.getCommonOffsiteURL();
        String offsiteURL = commonRegexpsBean.getOffsiteURL();
        String pathAndOffsiteURL = commonRegexpsBean.getPathAndOffsiteURL();

        // All shared patterns are compiled case-insensitively. Pattern.compile throws on a null or
        // malformed expression, so each of the five must be present and valid.
        regexps.put("allowNetworking", Pattern.compile(allowNetworking, Pattern.CASE_INSENSITIVE));
        regexps.put("allowScriptAccess",
            Pattern.compile(allowScriptAccess, Pattern.CASE_INSENSITIVE));
        regexps.put("commonOffsiteURL",
            Pattern.compile(commonOffsiteURL, Pattern.CASE_INSENSITIVE));
        regexps.put("offsiteURL", Pattern.compile(offsiteURL, Pattern.CASE_INSENSITIVE));
        regexps.put("pathAndOffsiteURL",
            Pattern.compile(pathAndOffsiteURL, Pattern.CASE_INSENSITIVE));
        return regexps;
    }
}
