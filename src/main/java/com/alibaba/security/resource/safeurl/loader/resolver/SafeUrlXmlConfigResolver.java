/*
 * Loads domain lists from two classpath XML files, a built-in one chosen by productionMode and
 * then a custom one. Both merge into the same maps, so same-named lists concatenate with built-in
 * domains first. As a once-resolver it ignores reset, so the first load lasts for the life of the
 * instance.
 */
package com.alibaba.security.resource.safeurl.loader.resolver;

import com.alibaba.security.resource.safeurl.config.xml.Domains;
import com.alibaba.security.resource.safeurl.loader.parser.SafeUrlXmlParser;
import com.alibaba.security.url.safeurl.ParseWhiteListException;
import com.alibaba.security.util.IOUtils;
import com.alibaba.security.util.ResourceUtil;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SafeUrlXmlConfigResolver extends AbstractSyncSafeUrlOnceResolver {

    private static final Logger logger = Logger.getLogger(SafeUrlXmlConfigResolver.class.getName());

    private boolean productionMode;

    public SafeUrlXmlConfigResolver(boolean productionMode) {
        this.productionMode = productionMode;
    }

    @Override
    void resolve() {
        // Files load in order, and the first failure skips the rest: if the built-in file fails,
        // the custom file is never read. Lists merged before the failure stay, and because
        // syncResolve still marks the load done, the failure is only logged and never retried.
        try {
            String domainUrl = productionMode ? "/com/alibaba/security/url/default-safe-domain.xml" :
                    "/com/alibaba/security/url/daily-default-safe-domain.xml";
            parseAndSetDomains(domainUrl);
            parseAndSetDomains("/com/alibaba/security/url/custom-safe-domain.xml");
        } catch (ParseWhiteListException ex) {
            if (ex.getMessage() != null) {
                logger.log(Level.WARNING, ex.getMessage());
            } else {
                logger.log(Level.WARNING, "Fail to load safe url list.");
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "Fail to load safe url list.", e);
        }
    }

    private void parseAndSetDomains(String domainUrl) throws ParseWhiteListException {
        // If no stream is found and this returns null, SafeUrlXmlParser throws
        // ParseWhiteListException. The finally block closes the stream whether parsing succeeds or
        // not.
        InputStream inputStream = ResourceUtil.getResourceInputSteam(domainUrl, getClass());
        try {
            Domains domains = new SafeUrlXmlParser(inputStream).parse();
            mergeSafeDomainsList(domains.getSafedomains());
            mergeBlockDomainsList(domains.getBlockdomains());
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }
}
