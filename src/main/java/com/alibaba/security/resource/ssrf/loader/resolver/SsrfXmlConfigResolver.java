/*
 * Loads an SSRF XML configuration from resourcePath, parses it with SsrfXmlParser and copies the
 * intranet, excluded and trusted host entries of the resulting Ssrf into the lists inherited from
 * AbstractSyncSsrfResolver. Because the parent's reset does nothing, resolve runs at most once per
 * instance, on the first getter call. Both failure checks hand AssertUtil.checkState a condition
 * that depends on whether resourcePath is the bundled default file.
 */
package com.alibaba.security.resource.ssrf.loader.resolver;

import com.alibaba.security.resource.ssrf.config.xml.Domain;
import com.alibaba.security.resource.ssrf.config.xml.Domains;
import com.alibaba.security.resource.ssrf.config.xml.Hosts;
import com.alibaba.security.resource.ssrf.config.xml.Ip;
import com.alibaba.security.resource.ssrf.config.xml.Ips;
import com.alibaba.security.resource.ssrf.config.xml.Ipv6;
import com.alibaba.security.resource.ssrf.config.xml.Ssrf;
import com.alibaba.security.resource.ssrf.loader.parser.SsrfXmlParser;
import com.alibaba.security.url.CannotLoadResourcesException;
import com.alibaba.security.url.ssrf.SSRFCheckerImpl;
import com.alibaba.security.util.AssertUtil;
import com.alibaba.security.util.IOUtils;
import com.alibaba.security.util.ResourceUtil;

import java.io.InputStream;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An implementation of {@link SsrfResolver} for SSRF-configured file.
 */
public class SsrfXmlConfigResolver extends AbstractSyncSsrfOnceResolver {
    private static final Logger logger = Logger.getLogger(SsrfJsonConfigResolver.class.getName());

    public SsrfXmlConfigResolver(final String resourcePath) {
        super(resourcePath);
    }

    /**
     * Fill in the {@code List} values here.
     */
    @Override
    void resolve() {
        // The stream may be null, which the check below and the null test inside the try both look
        // at.
        InputStream inputStream = ResourceUtil.getResourceInputSteam(resourcePath, SSRFCheckerImpl.class);
        // Tip: "/com/alibaba/security/url/default-def-ssrf-host.xml" is necessary.
        AssertUtil.checkState(inputStream == null &&
                        "/com/alibaba/security/url/default-def-ssrf-host.xml".equals(resourcePath),
                        new CannotLoadResourcesException(resourcePath));
        // Parse errors are already logged and swallowed inside SsrfXmlParser.parse, so this catch
        // sees only exceptions from the other steps.
        try {
            if(inputStream != null) {
                Ssrf ssrfObject = new SsrfXmlParser(inputStream).parse();
                // A null Ssrf, from a file with no ssrf element or a failure before it, leaves all
                // lists empty.
                if (ssrfObject != null) {
                    Hosts hosts = ssrfObject.getIntranethosts();
                    setUpHosts(domainList, ipStringList, ipv6StringList, hosts);
                    hosts = ssrfObject.getExcludedhosts();
                    setUpHosts(exDomainList, exIpStringList, exIpv6StringList, hosts);
                    hosts = ssrfObject.getTrustedhosts();
                    // Trusted hosts get no ipv6 list, so ipv6 entries under trustedhosts are not
                    // copied; setUpHosts skips a null target list.
                    setUpHosts(trustedDomainList, trustedIpList, null, hosts);
                }
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "Fail to load the configuration file.", e);
            // After a failure, the condition is true only for the default resource path.
            AssertUtil.checkState("/com/alibaba/security/url/default-def-ssrf-host.xml".equals(resourcePath),
                    new CannotLoadResourcesException(resourcePath, e));
        } finally {
            // Closed here because SsrfXmlParser closes only its XMLStreamReader, which leaves the
            // underlying stream open.
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Put all of the elements of {@link Domains}, {@link Ip} to its corresponding lists.
     * @param domainList the domain list
     * @param ipStringList the ip list, may be null
     * @param ipv6StringList the ipv6 list, may be null
     * @param hosts the hosts in {@link Ssrf}
     */
    private void setUpHosts(final List<Domain> domainList, final List<Ip> ipStringList, final List<Ipv6> ipv6StringList,
                            final Hosts hosts){
        // A hosts element missing from the file leaves its target lists as they were.
        if(hosts == null) {
            return;
        }

        Domains domains = hosts.getDomains();
        if(domains != null && domains.getDomain() != null) {
            // The parsed Domain objects are added by reference; no copies are made.
            domainList.addAll(domains.getDomain());
        }

        Ips ips = hosts.getIps();
        if(ips != null) {
            List<Ip> ipList = ips.getIp();
            // Each list is copied only when both the parsed list and the target list exist, and ip
            // and ipv6 are handled independently, so either may be missing.
            if(ipList != null && ipStringList != null) {
                ipStringList.addAll(ipList);
            }

            List<Ipv6> ipv6List = ips.getIpv6();
            if(ipv6List != null && ipv6StringList != null) {
                ipv6StringList.addAll(ipv6List);
            }
        }
    }
}
