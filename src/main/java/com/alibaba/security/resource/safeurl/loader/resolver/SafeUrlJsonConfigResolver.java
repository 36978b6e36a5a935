/*
 * Loads safe and block domain lists from a JSON resource each time the data is resolved. resolve
 * parses the resource with SafeUrlJsonParser, picks one section of the resulting config, and
 * converts its JSON beans into DomainList objects that the base class merges by name. Because it
 * extends AbstractSyncSafeUrlResolver directly rather than the once-only variant, reset makes the
 * next access read the resource again.
 */
package com.alibaba.security.resource.safeurl.loader.resolver;

import com.alibaba.security.resource.safeurl.config.json.SafeUrlJsonConfig;
import com.alibaba.security.resource.safeurl.config.json.SafeUrlJsonConfig.SafeurlBean;
import com.alibaba.security.resource.safeurl.config.json.SafeUrlJsonConfig.SafeurlBean.DomainsBean;
import com.alibaba.security.resource.safeurl.config.xml.Domain;
import com.alibaba.security.resource.safeurl.config.xml.DomainList;
import com.alibaba.security.resource.safeurl.loader.parser.SafeUrlJsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SafeUrlJsonConfigResolver extends AbstractSyncSafeUrlResolver {

    private String resourcePath;

    private String path;

    private boolean  absoluteFilePath;

    /**
     * When true, resolve reads the observed section of the config instead of the main one.
     */
    private boolean isObserver;

    public SafeUrlJsonConfigResolver(String resourcePath) {
        // Defaults to no path, absoluteFilePath true and the main section.
        this(resourcePath, null, true, false);
    }

    public SafeUrlJsonConfigResolver(String resourcePath, String path, boolean absoluteFilePath, boolean isObserver) {
        this.resourcePath = resourcePath;
        this.path = path;
        this.absoluteFilePath = absoluteFilePath;
        this.isObserver = isObserver;
    }

    @Override
    void resolve() {
        SafeUrlJsonConfig safeUrlJsonConfig = new SafeUrlJsonParser(resourcePath, path, absoluteFilePath).parse();
        // A null config or a missing section leaves both maps empty instead of failing.
        if (safeUrlJsonConfig != null) {
            SafeurlBean safeurl = isObserver ? safeUrlJsonConfig.getObservedSafeurl() : safeUrlJsonConfig.getSafeurl();
            if (safeurl != null) {
                mergeSafeDomainsList(convertJsonDomainsToPojo(safeurl.getSafedomains()));
                mergeBlockDomainsList(convertJsonDomainsToPojo(safeurl.getBlockdomains()));
            }
        }
    }

    /**
     * Builds one DomainList per bean, in bean order, named as the bean and holding one Domain per
     * entry made from its domain text and matcher type. A null input gives an empty list, so the
     * merge loops run zero times. Duplicate names are left for addDomains to join.
     */
    private List<DomainList> convertJsonDomainsToPojo(List<DomainsBean> domainsBeans) {
        if (domainsBeans == null) {
            return Collections.emptyList();
        }
        List<DomainList> domainLists = new ArrayList<DomainList>();
        for (DomainsBean domainsBean : domainsBeans) {
            DomainList domainList = new DomainList();
            domainList.setName(domainsBean.getName());
            domainLists.add(domainList);
            for (DomainsBean.DomainBean domainBean: domainsBean.getDomainList()) {
                domainList.getDomain().add(Domain.newDomain(domainBean.getDomain(), domainBean.getMatcherType()));
            }
        }
        return domainLists;
    }
}
