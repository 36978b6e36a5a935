/*
 * Contract for sources of safe and block domain lists: whole maps keyed by list name, a single
 * list looked up by id or by DEFAULT_ID, and reset to mark loaded data stale.
 */
package com.alibaba.security.resource.safeurl.loader.resolver;

import com.alibaba.security.resource.safeurl.config.xml.Domain;
import com.alibaba.security.resource.safeurl.config.xml.DomainList;

import java.util.List;
import java.util.Map;

public interface SafeUrlResolver {

    String DEFAULT_ID = "";

    Map<String, DomainList> resolveSafeDomains();

    Map<String, DomainList> resolveBlockDomains();

    List<Domain> defaultSafeDomains();

    List<Domain> defaultBlockDomains();

    List<Domain> resolveSafeDomains(String id);

    List<Domain> resolveBlockDomains(String id);

    void reset();

}
