/*
 * Holds a rich-text policy as a tree of plain beans with getters and setters and no logic. XssBean
 * sits at the root with six sections: scanner directives, shared regexps, safe-host groups,
 * blocked-host groups, attribute groups and tag rules. Both binders find properties through the
 * setters and create each bean with its public no-argument constructor, so every nested class must
 * stay public and static. Giving a class only a constructor with arguments would break both
 * binders. @Optional is read by the JSON binding only; the XML loader never checks it.
 */
package com.alibaba.security.resource.richtext.config.json;

import com.alibaba.securitysdk.com.typesafe.config.Optional;

import java.util.List;

/**
 * A rich-text policy as beans, bound from JSON (HOCON) by ConfigBeanFactory, or from the policy XML by
 * RichtextXmlPolicyLoader. Properties that may be left out are @Optional (null when absent).
 */
public class RichtextJsonConfig {
    /**
     * The root holds only this property. RichtextXmlPolicyLoader binds the XML document element to
     * XssBean without checking that element's tag name and sets the result here.
     */
    private XssBean xss;

    public XssBean getXss() {
        return xss;
    }

    public void setXss(XssBean xss) {
        this.xss = xss;
    }

    /**
     * In JSON, directives, commonRegexps, tagAttributes and tagRules must be present, while
     * commonDomains and commonBlocks may be absent and then stay null. In XML any missing section
     * simply stays null.
     */
    public static class XssBean {
        private DirectivesBean directives;
        private CommonRegexpsBean commonRegexps;
        /**
         * In XML each section is bound from the first child element with the property's name, for
         * example <commonDomains>. A second element with the same name is ignored.
         */
        @Optional
        private CommondomainsBean commonDomains;
        @Optional
        private CommonblocksBean commonBlocks;
        private TagAttributesBean tagAttributes;
        private TagrulesBean tagRules;

        public DirectivesBean getDirectives() {
            return directives;
        }

        /**
         * The XML loader takes a property name from its setter by dropping "set" and lowering the
         * first letter, so setDirectives reads the element directives. Renaming a setter therefore
         * renames the XML key.
         */
        public void setDirectives(DirectivesBean directives) {
            this.directives = directives;
        }

        public CommonRegexpsBean getCommonRegexps() {
            return commonRegexps;
        }

        public void setCommonRegexps(CommonRegexpsBean commonRegexps) {
            this.commonRegexps = commonRegexps;
        }

        public CommondomainsBean getCommonDomains() {
            return commonDomains;
        }

        public void setCommonDomains(CommondomainsBean commonDomains) {
            this.commonDomains = commonDomains;
        }

        public CommonblocksBean getCommonBlocks() {
            return commonBlocks;
        }

        public void setCommonBlocks(CommonblocksBean commonBlocks) {
            this.commonBlocks = commonBlocks;
        }

        public TagAttributesBean getTagAttributes() {
            return tagAttributes;
        }

        public void setTagAttributes(TagAttributesBean tagAttributes) {
            this.tagAttributes = tagAttributes;
        }

        public TagrulesBean getTagRules() {
            return tagRules;
        }

        public void setTagRules(TagrulesBean tagRules) {
            this.tagRules = tagRules;
        }

        /**
         * Scanner settings, as text: sizes are numbers, flags "true" or "false".
         */
        public static class DirectivesBean {
            private String maxInputSize;
            private String maxCssInputSize;
            private String enableStyleScan;
            private String removeComment;
            private String attrsLower;
            private String elemsLower;
            private String usePurifier;
            private String usePreXMLValid;
            private String strictUrlCheck;
            /**
             * These three fields may be absent in JSON and then stay null.
             */
            @Optional
            private String enableNamespace;
            @Optional
            private String removeAttrIfEmpty;
            /**
             * The underscores are part of the property name. setSimpleanti_url_prefix makes the
             * loader read the attribute simpleanti_url_prefix, and JSON uses the same key.
             */
            @Optional
            private String simpleanti_url_prefix;

            public String getMaxInputSize() {
                return maxInputSize;
            }

            public void setMaxInputSize(String maxInputSize) {
                this.maxInputSize = maxInputSize;
            }

            public String getMaxCssInputSize() {
                return maxCssInputSize;
            }

            public void setMaxCssInputSize(String maxCssInputSize) {
                this.maxCssInputSize = maxCssInputSize;
            }

            public String getEnableStyleScan() {
                return enableStyleScan;
            }

            public void setEnableStyleScan(String enableStyleScan) {
                this.enableStyleScan = enableStyleScan;
            }

            public String getRemoveComment() {
                return removeComment;
            }

            public void setRemoveComment(String removeComment) {
                this.removeComment = removeComment;
            }

            public String getAttrsLower() {
                return attrsLower;
            }

            public void setAttrsLower(String attrsLower) {
                this.attrsLower = attrsLower;
            }

            public String getElemsLower() {
                return elemsLower;
            }

            public void setElemsLower(String elemsLower) {
                this.elemsLower = elemsLower;
            }

            public String getUsePurifier() {
                return usePurifier;
            }

            public void setUsePurifier(String usePurifier) {
                this.usePurifier = usePurifier;
            }

            public String getUsePreXMLValid() {
                return usePreXMLValid;
            }

            public void setUsePreXMLValid(String usePreXMLValid) {
                this.usePreXMLValid = usePreXMLValid;
            }

            public String getStrictUrlCheck() {
                return strictUrlCheck;
            }

            public void setStrictUrlCheck(String strictUrlCheck) {
                this.strictUrlCheck = strictUrlCheck;
            }

            public String getEnableNamespace() {
                return enableNamespace;
            }

            public void setEnableNamespace(String enableNamespace) {
                this.enableNamespace = enableNamespace;
            }

            public String getRemoveAttrIfEmpty() {
                return removeAttrIfEmpty;
            }

            public void setRemoveAttrIfEmpty(String removeAttrIfEmpty) {
                this.removeAttrIfEmpty = removeAttrIfEmpty;
            }

            public String getSimpleanti_url_prefix() {
                return simpleanti_url_prefix;
            }

            public void setSimpleanti_url_prefix(String simpleanti_url_prefix) {
                this.simpleanti_url_prefix = simpleanti_url_prefix;
            }
        }

        /**
         * The shared regexps that attributes name.
         */
        public static class CommonRegexpsBean {
            private String allowNetworking;
            private String allowScriptAccess;
            private String commonOffsiteURL;
            private String offsiteURL;
            private String pathAndOffsiteURL;

            public String getAllowNetworking() {
                return allowNetworking;
            }

            public void setAllowNetworking(String allowNetworking) {
                this.allowNetworking = allowNetworking;
            }

            public String getAllowScriptAccess() {
                return allowScriptAccess;
            }

            public void setAllowScriptAccess(String allowScriptAccess) {
                this.allowScriptAccess = allowScriptAccess;
            }

            public String getCommonOffsiteURL() {
                return commonOffsiteURL;
            }

            public void setCommonOffsiteURL(String commonOffsiteURL) {
                this.commonOffsiteURL = commonOffsiteURL;
            }

            public String getOffsiteURL() {
                return offsiteURL;
            }

            public void setOffsiteURL(String offsiteURL) {
                this.offsiteURL = offsiteURL;
            }

            public String getPathAndOffsiteURL() {
                return pathAndOffsiteURL;
            }

            public void setPathAndOffsiteURL(String pathAndOffsiteURL) {
                this.pathAndOffsiteURL = pathAndOffsiteURL;
            }
        }

        /**
         * The shared safe-host groups.
         */
        public static class CommondomainsBean {
            /**
             * This list is required whenever commonDomains is present in JSON. In XML each item is
             * a child element named safedomains, after the property rather than the class, and no
             * such child gives an empty list, not null.
             */
            private List<SafedomainsBean> safedomains;

            public List<SafedomainsBean> getSafedomains() {
                return safedomains;
            }

            /**
             * The given list is stored as it is, so later changes to it show through
             * getSafedomains.
             */
            public void setSafedomains(List<SafedomainsBean> safedomains) {
                this.safedomains = safedomains;
            }

            /**
             * A named group of safe hosts.
             */
            public static class SafedomainsBean {
                /**
                 * In JSON both name and domain are required. In XML, name is an attribute and each
                 * domain item is a child element named domain.
                 */
                private String name;
                private List<DomainBean> domain;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public List<DomainBean> getDomain() {
                    return domain;
                }

                public void setDomain(List<DomainBean> domain) {
                    this.domain = domain;
                }

                /**
                 * A host; protocols as "http|https".
                 */
                public static class DomainBean {
                    /**
                     * Only value is required. protocol and prefixpath stay null when they are
                     * absent, in JSON and in XML alike.
                     */
                    private String value;
                    @Optional
                    private String protocol;
                    @Optional
                    private String prefixpath;

                    public String getValue() {
                        return value;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }

                    public String getProtocol() {
                        return protocol;
                    }

                    public void setProtocol(String protocol) {
                        this.protocol = protocol;
                    }

                    public String getPrefixpath() {
                        return prefixpath;
                    }

                    public void setPrefixpath(String prefixpath) {
                        this.prefixpath = prefixpath;
                    }
                }
            }
        }

        /**
         * The shared blocked-host groups.
         */
        public static class CommonblocksBean {
            /**
             * Bound like safedomains. In XML the items are children named blockeddomains, and a
             * missing list becomes empty.
             */
            private List<BlockeddomainsBean> blockeddomains;

            public List<BlockeddomainsBean> getBlockeddomains() {
                return blockeddomains;
            }

            public void setBlockeddomains(List<BlockeddomainsBean> blockeddomains) {
                this.blockeddomains = blockeddomains;
            }

            /**
             * A named group of blocked hosts.
             */
            public static class BlockeddomainsBean {
                private String name;
                /**
                 * Items are DomainBeanX, which has only value. A protocol or prefixpath given on a
                 * blocked entry has no property here, so the XML loader never reads it.
                 */
                private List<DomainBeanX> domain;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public List<DomainBeanX> getDomain() {
                    return domain;
                }

                public void setDomain(List<DomainBeanX> domain) {
                    this.domain = domain;
                }

                /**
                 * A blocked host.
                 */
                public static class DomainBeanX {
                    private String value;

                    public String getValue() {
                        return value;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }
                }
            }
        }

        /**
         * Groups of attribute rules. In XML each group is a child element named attributes, in
         * document order.
         */
        public static class TagAttributesBean {
            private List<AttributesBean> attributes;

            public List<AttributesBean> getAttributes() {
                return attributes;
            }

            public void setAttributes(List<AttributesBean> attributes) {
                this.attributes = attributes;
            }

            /**
             * A named group of attributes.
             */
            public static class AttributesBean {
                private String name;
                /**
                 * In XML each rule is a child element named attribute.
                 */
                private List<AttributeBean> attribute;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public List<AttributeBean> getAttribute() {
                    return attribute;
                }

                public void setAttribute(List<AttributeBean> attribute) {
                    this.attribute = attribute;
                }

                /**
                 * An allowed attribute, or with nameStart a prefix of allowed attribute names.
                 */
                public static class AttributeBean {
                    /**
                     * All seven properties are optional, so an empty object binds and nothing here
                     * requires name or nameStart to be set.
                     */
                    @Optional
                    private String nameStart;
                    @Optional
                    private String name;
                    @Optional
                    private String defaultVal;
                    @Optional
                    private String attrhandler;
                    /**
                     * These three wrappers each hold one optional list. In JSON an empty object
                     * binds with a null list, whereas in XML an empty <regexpList/> gives an empty
                     * list. A missing wrapper element leaves the property null.
                     */
                    @Optional
                    private RegexplistBean regexpList;
                    @Optional
                    private DomainlistBean domainList;
                    @Optional
                    private BlocklistBean blockList;

                    public String getNameStart() {
                        return nameStart;
                    }

                    public void setNameStart(String nameStart) {
                        this.nameStart = nameStart;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getDefaultVal() {
                        return defaultVal;
                    }

                    public void setDefaultVal(String defaultVal) {
                        this.defaultVal = defaultVal;
                    }

                    public String getAttrhandler() {
                        return attrhandler;
                    }

                    public void setAttrhandler(String attrhandler) {
                        this.attrhandler = attrhandler;
                    }

                    public RegexplistBean getRegexpList() {
                        return regexpList;
                    }

                    public void setRegexpList(RegexplistBean regexpList) {
                        this.regexpList = regexpList;
                    }

                    public DomainlistBean getDomainList() {
                        return domainList;
                    }

                    public void setDomainList(DomainlistBean domainList) {
                        this.domainList = domainList;
                    }

                    public BlocklistBean getBlockList() {
                        return blockList;
                    }

                    public void setBlockList(BlocklistBean blockList) {
                        this.blockList = blockList;
                    }

                    /**
                     * In XML each item is a child element named regexp, such as <regexp name="url"
                     * value="offsiteURL"/>.
                     */
                    public static class RegexplistBean {
                        @Optional
                        private List<RegexpBean> regexp;

                        public List<RegexpBean> getRegexp() {
                            return regexp;
                        }

                        public void setRegexp(List<RegexpBean> regexp) {
                            this.regexp = regexp;
                        }

                        /**
                         * With a name, the value names a shared regexp; without one, the value is the regexp.
                         */
                        public static class RegexpBean {
                            /**
                             * Both fields are optional, and the bean itself does not check that
                             * either one is set.
                             */
                            @Optional
                            private String name;
                            @Optional
                            private String value;

                            public String getName() {
                                return name;
                            }

                            public void setName(String name) {
                                this.name = name;
                            }

                            public String getValue() {
                                return value;
                            }

                            public void setValue(String value) {
                                this.value = value;
                            }
                        }
                    }

                    /**
                     * Each item carries only a name. In XML the items are children named domains,
                     * and the group has no other fields.
                     */
                    public static class DomainlistBean {
                        @Optional
                        private List<DomainsBean> domains;

                        public List<DomainsBean> getDomains() {
                            return domains;
                        }

                        public void setDomains(List<DomainsBean> domains) {
                            this.domains = domains;
                        }

                        public static class DomainsBean {
                            @Optional
                            private String name;

                            public String getName() {
                                return name;
                            }

                            public void setName(String name) {
                                this.name = name;
                            }
                        }
                    }

                    /**
                     * Bound like DomainlistBean, with its items read from XML children named
                     * blocks.
                     */
                    public static class BlocklistBean {
                        @Optional
                        private List<BlocksBean> blocks;

                        public List<BlocksBean> getBlocks() {
                            return blocks;
                        }

                        public void setBlocks(List<BlocksBean> blocks) {
                            this.blocks = blocks;
                        }

                        public static class BlocksBean {
                            @Optional
                            private String name;

                            public String getName() {
                                return name;
                            }

                            public void setName(String name) {
                                this.name = name;
                            }
                        }
                    }
                }
            }
        }

        /**
         * In XML each rule is a child element named tag, for example <tag name="a"
         * action="accept"/>, read in document order.
         */
        public static class TagrulesBean {
            private List<TagBean> tag;

            public List<TagBean> getTag() {
                return tag;
            }

            public void setTag(List<TagBean> tag) {
                this.tag = tag;
            }

            /**
             * A tag: action accept, remove or handler; attributes names its attribute group.
             */
            public static class TagBean {
                /**
                 * In JSON, name and action are required, while attributes and actionClass may be
                 * absent. In XML all four are attributes of <tag>.
                 */
                private String name;
                @Optional
                private String attributes;
                private String action;
                @Optional
                private String actionClass;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getAttributes() {
                    return attributes;
                }

                public void setAttributes(String attributes) {
                    this.attributes = attributes;
                }

                public String getAction() {
                    return action;
                }

                public void setAction(String action) {
                    this.action = action;
                }

                public String getActionClass() {
                    return actionClass;
                }

                public void setActionClass(String actionClass) {
                    this.actionClass = actionClass;
                }
            }
        }
    }
}
