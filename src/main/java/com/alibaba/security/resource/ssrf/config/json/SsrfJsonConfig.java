/*
 * Holds the JSON form of the SSRF configuration as mutable beans filled through setters: a
 * required ssrf block and an optional ssrfObserver block, each with optional intranet, excluded
 * and trusted host groups. Every group lists IPv4 entries, IPv6 entries and domains with an
 * optional matcher type. Fields marked with the config library's @Optional may be missing from the
 * source and are then left null, so readers must check each getter. The leaf beans compare by
 * value, so entries with equal strings are equal and hash alike.
 */
package com.alibaba.security.resource.ssrf.config.json;

import com.alibaba.securitysdk.com.typesafe.config.Optional;

import java.util.List;

public class SsrfJsonConfig {
    private SsrfBean ssrf;
    /**
     * Observation-mode counterpart of ssrf, left null when its key is absent.
     */
    @Optional
    private SsrfBean ssrfObserver;

    public SsrfBean getSsrf() {
        return ssrf;
    }

    public void setSsrf(SsrfBean ssrf) {
        this.ssrf = ssrf;
    }

    public SsrfBean getSsrfObserver() {
        return ssrfObserver;
    }

    public void setSsrfObserver(SsrfBean ssrfObserver) {
        this.ssrfObserver = ssrfObserver;
    }

    /**
     * One rule set; each of its three host groups may be absent and then stays null.
     */
    public static class SsrfBean  {
        @Optional
        private HostsBean intranethosts;
        @Optional
        private HostsBean excludedhosts;
        @Optional
        private HostsBean trustedhosts;

        public HostsBean getIntranethosts() {
            return intranethosts;
        }

        public void setIntranethosts(HostsBean intranethosts) {
            this.intranethosts = intranethosts;
        }

        public HostsBean getExcludedhosts() {
            return excludedhosts;
        }

        public void setExcludedhosts(HostsBean excludedhosts) {
            this.excludedhosts = excludedhosts;
        }

        public HostsBean getTrustedhosts() {
            return trustedhosts;
        }

        public void setTrustedhosts(HostsBean trustedhosts) {
            this.trustedhosts = trustedhosts;
        }

        /**
         * One host group; any of its three lists may be null rather than empty when its key is
         * absent.
         */
        public static class HostsBean  {
            @Optional
            private List<IpsBean> ips;
            @Optional
            private List<Ipv6sBean> ipv6s;
            @Optional
            private List<DomainsBean> domains;

            public List<IpsBean> getIps() {
                return ips;
            }

            public void setIps(List<IpsBean> ips) {
                this.ips = ips;
            }

            public List<DomainsBean> getDomains() {
                return domains;
            }

            public void setDomains(List<DomainsBean> domains) {
                this.domains = domains;
            }

            public List<Ipv6sBean> getIpv6s() {
                return ipv6s;
            }

            public void setIpv6s(List<Ipv6sBean> ipv6s) {
                this.ipv6s = ipv6s;
            }

            public static class IpsBean {
                @Optional
                private String ip;

                public String getIp() {
                    return ip;
                }

                public void setIp(String ip) {
                    this.ip = ip;
                }

                @Override
                public boolean equals(Object o) {
                    if (this == o) { return true; }
                    if (!(o instanceof IpsBean)) {
                        return false;
                    }
                    IpsBean ipsBean = (IpsBean) o;
                    // Null-safe string comparison: two beans with a null ip are equal, while a
                    // null ip and a non-null ip are not.
                    return ip != null ? ip.equals(ipsBean.ip) : ipsBean.ip == null;
                }

                @Override
                public int hashCode() {
                    // A null ip hashes to 0, which keeps this consistent with equals treating two
                    // null ips as equal.
                    return ip != null ? ip.hashCode() : 0;
                }
            }

            public static class Ipv6sBean {
                @Optional
                private String ipv6;

                public String getIpv6() {
                    return ipv6;
                }

                public void setIpv6(String ipv6) {
                    this.ipv6 = ipv6;
                }

                @Override
                public boolean equals(Object o) {
                    if (this == o) { return true; }
                    if (!(o instanceof Ipv6sBean)) {
                        return false;
                    }
                    Ipv6sBean ipv6sBean = (Ipv6sBean) o;
                    // Same null-safe rule as IpsBean: a null ipv6 equals only another null ipv6.
                    return ipv6 != null ? ipv6.equals(ipv6sBean.ipv6) : ipv6sBean.ipv6 == null;
                }

                @Override
                public int hashCode() {
                    return ipv6 != null ? ipv6.hashCode() : 0;
                }
            }

            public static class DomainsBean {

                private String domain;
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

                @Override
                public boolean equals(Object o) {
                    if (this == o) { return true; }
                    if (!(o instanceof DomainsBean)) {
                        return false;
                    }

                    DomainsBean that = (DomainsBean) o;

                    // Domains must match first, compared null-safely; only then is matcherType
                    // compared the same way.
                    if (domain != null ? !domain.equals(that.domain) : that.domain != null) {
                        return false;
                    }
                    return matcherType != null ? matcherType.equals(that.matcherType) : that.matcherType == null;
                }

                @Override
                public int hashCode() {
                    // Combines both fields with the multiplier 31; for domain "a" (hash 97) and a
                    // null matcherType, the result is 31*97 + 0 = 3007.
                    int result = domain != null ? domain.hashCode() : 0;
                    result = 31 * result + (matcherType != null ? matcherType.hashCode() : 0);
                    return result;
                }
            }
        }
    }
}
