/*
 * Bean tree that JSON safe-URL configuration is bound to, through plain getter/setter pairs: a
 * required safeurl section and an optional observedSafeurl section, each holding named lists of
 * safe and block domains. Every domain entry carries a host string and an optional matcher type
 * string, and entries compare by value.
 */
package com.alibaba.security.resource.safeurl.config.json;

import com.alibaba.securitysdk.com.typesafe.config.Optional;

import java.util.List;

public class SafeUrlJsonConfig {

    private SafeurlBean safeurl;
    /**
     * May be absent from the source; the field then stays null.
     */
    @Optional
    private SafeurlBean observedSafeurl;

    public SafeurlBean getSafeurl() {
        return safeurl;
    }

    public void setSafeurl(SafeurlBean safeurl) {
        this.safeurl = safeurl;
    }

    public SafeurlBean getObservedSafeurl() {
        return observedSafeurl;
    }

    public void setObservedSafeurl(SafeurlBean observedSafeurl) {
        this.observedSafeurl = observedSafeurl;
    }

    /**
     * One section: the safe lists and the block lists, each a list of named groups of domains.
     */
    public static class SafeurlBean {
        private List<DomainsBean> safedomains;
        private List<DomainsBean> blockdomains;

        public List<DomainsBean> getSafedomains() {
            return safedomains;
        }

        public void setSafedomains(List<DomainsBean> safedomains) {
            this.safedomains = safedomains;
        }

        public List<DomainsBean> getBlockdomains() {
            return blockdomains;
        }

        public void setBlockdomains(List<DomainsBean> blockdomains) {
            this.blockdomains = blockdomains;
        }

        /**
         * A named group of domain entries; the name can be used to tell groups apart.
         */
        public static class DomainsBean {

            /**
             * Defaults to the empty string, so a group given no name reads as "" rather than null.
             */
            @Optional
            private String name = "";
            private List<DomainBean> domainList;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<DomainBean> getDomainList() {
                return domainList;
            }

            public void setDomainList(List<DomainBean> domainList) {
                this.domainList = domainList;
            }

            /**
             * A single host entry; matcherType is kept as raw text here, so values such as "Trie"
             * or "Precise" are not checked at binding time.
             */
            public static class DomainBean {
                private String domain;
                /**
                 * Optional; left null when the entry gives none.
                 */
                @Optional
                private String matcherType;

                public String getDomain() {
                    return domain;
                }

                public void setDomain(String domain) {
                    this.domain = domain;
                }

                public String getMatcherType() {
                    return matcherType;
                }

                public void setMatcherType(String matcherType) {
                    this.matcherType = matcherType;
                }

                /**
                 * Two entries are equal when domain and matcherType are both equal or both null,
                 * so entries that repeat the same host and type count as one in sets.
                 */
                @Override
                public boolean equals(Object o) {
                    if (this == o) {
                        return true;
                    }
                    if (!(o instanceof DomainBean)) {
                        return false;
                    }

                    DomainBean that = (DomainBean) o;

                    if (domain != null ? !domain.equals(that.domain) : that.domain != null) {
                        return false;
                    }
                    return matcherType != null ? matcherType.equals(that.matcherType) : that.matcherType == null;

                }

                /**
                 * Combines the same two fields as equals, null counting as 0, so equal entries
                 * always hash alike.
                 */
                @Override
                public int hashCode() {
                    int result = domain != null ? domain.hashCode() : 0;
                    result = 31 * result + (matcherType != null ? matcherType.hashCode() : 0);
                    return result;
                }
            }
        }
    }
}
